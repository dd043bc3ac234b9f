/*
 * Feeds a list view with rows that each show one image loaded from a string path through
 * PicassoUtil. The adapter holds the list of paths itself, and callers read or replace it through
 * the accessors. Row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.zallevan.virsical.approve.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.PicassoUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MsgImaeAdapter extends BaseAdapter {

    Activity context;

    /**
     * Starts empty, so getCount returns 0 until setObjects is called; setObjects swaps in the
     * caller's own list object, so later edits to that list show up once notifyDataSetChanged is
     * called.
     */
    List<String> objects = new ArrayList<>();

    Set<String> ids = new HashSet<>();

    public MsgImaeAdapter(Activity context) {
        this.context = context;
    }

    public List<String> getObjects() {
        return objects;
    }

    public void setObjects(List<String> objects) {
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow its item across insertions or
        // removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row is inflated and has its children looked up; a recycled row already
        // carries its holder in the tag, which skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_msg_image_row, null);

            holder.iv_image = (ImageView) convertView.findViewById(R.id.room_user_row_image);
            holder.tv_text = (TextView) convertView.findViewById(R.id.room_user_row_name);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.room_user_row_delete_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is requested on every call, recycled or not, so a reused row is pointed at the
        // current position's path rather than the one it showed before.
        String imagePath = objects.get(position);
        PicassoUtil.displayImage(holder.iv_image, imagePath);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_image;
        TextView tv_text;
        ImageView badgeView;
    }
}
