/*
 * Supplies list rows from the File models held in objects, showing each file's image, its name and
 * a selection marker. getCount and getView read objects directly, so whatever list setObjects
 * installs is what the view draws. After changing that list, a caller needs notifyDataSetChanged
 * for the view to redraw. getView reuses recycled rows through a ViewHolder kept in each row's
 * tag.
 */
package com.zallevan.virsical.approve.file.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.file.model.File;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends BaseAdapter {
    private Context context;
    private int resourceId;
    /**
     * Starts empty, so getCount returns 0 until setObjects is called.
     */
    private List<File> objects = new ArrayList<File>();

    public FileAdapter(Context context, int resourceId) {
        super();
        this.context = context;
        this.resourceId = resourceId;
    }

    public List<File> getObjects() {
        return objects;
    }

    public void setObjects(List<File> objects) {
        // Keeps the caller's list reference, so later edits to that list appear on the next
        // redraw; getCount calls size() on it, so it must not be null.
        this.objects = objects;
    }

    public int getCount() {
        return objects.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the three child views of one inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView fileImage;
        TextView fileName;
        ImageView filecb;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Log.d("cV", String.valueOf(null == convertView));
        if (convertView == null) {
            // Inflates resourceId with no parent view, then records its child views in a new
            // holder stored as the row's tag.
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.fileImage = (ImageView) convertView.findViewById(R.id.file_image);
            holder.fileName = (TextView) convertView.findViewById(R.id.file_name);
            holder.filecb = (ImageView) convertView.findViewById(R.id.file_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        File file = objects.get(position);
        holder.fileImage.setImageResource(file.getImageId());
        holder.fileName.setText(file.getName());
        // The marker is visible for selected files and removed from the layout (GONE) otherwise.
        holder.filecb.setVisibility(file.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
