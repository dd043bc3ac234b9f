/*
 * Shows approval categories in a list, each row pairing an icon chosen from the item's prefix code
 * with its description text. Items come from the ArrayAdapter's backing list, and rows are
 * recycled through a ViewHolder stored in the view's tag.
 */
package com.zallevan.virsical.approve.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.bean.ApproveSort;
import com.zallevan.virsical.util.PicassoUtil;

import java.util.List;

public class SortAdapter extends ArrayAdapter<ApproveSort> {

    public SortAdapter(Context context, int resource, List<ApproveSort> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and has its children looked up; a recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.activity_approval_dialog_row, null);
            viewHolder = new ViewHolder();
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.approval_row_iv);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.approval_row_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ApproveSort item = getItem(position);

        // The icon choice keys on exact, case-sensitive prefix codes. For example, a prefix of
        // "QJ" yields icon_qingjia, while "qj" or any unlisted code falls to icon_main_custom. The
        // prefix must be non-null, since equals is called on it.
        int id;
        if (item.getPrefix().equals("BX")) {
            id = R.mipmap.icon_baoxiao;
        } else if (item.getPrefix().equals("QJ")) {
            id = R.mipmap.icon_qingjia;
        } else if (item.getPrefix().equals("HK")) {
            id = R.mipmap.icon_huikuan;
        } else if (item.getPrefix().equals("FYSQ")) {
            id = R.mipmap.icon_feiyongshenqing;
        } else {
            id = R.mipmap.icon_main_custom;
        }
        PicassoUtil.displayDrawable(viewHolder.iconView, id);
        final String desCription = item.getDesCription();
        viewHolder.nameView.setText(desCription);
        return convertView;
    }

    private class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
    }

}
