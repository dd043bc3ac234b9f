/*
 * Feeds one page of a smiley picker grid. Page number gvNum selects up to 20 smiley drawable ids
 * starting at index gvNum*20 of the shared smiley table, and a delete-button drawable is always
 * appended last. Each cell is bound by loading the drawable for its id into the cell's ImageView.
 */
package com.zallevan.virsical.activity.message.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.SmileyParser;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private List<Integer> mList;
    private Context context;
    public static final String TAG = "GridViewAdapter";

    public GridViewAdapter(Context context, int gvNum) {
        super();
        this.context = context;
        mList = new ArrayList<Integer>();
        // Page bounds, e.g. gvNum=1 gives st=20 and end=40, so indices 20..39.
        int st = gvNum * 20;
        int end = st + 20;
        // The loop is bounded by the table length too, so the last page may hold fewer than 20
        // smileys and a page past the end holds none.
        for (int i = st; i < SmileyParser.DEFAULT_SMILEY_RES_IDS.length; i++) {
            if (i >= end) {
                break;
            }
            mList.add(SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
        }
        // The delete button is always the final cell, so a page has between 1 and 21 items.
        mList.add(R.drawable.del_btn_press);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell layout is inflated only when there is no recycled view; the drawable is
        // reloaded on every bind.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.msg_smiley_item, parent, false);
        }
        Drawable drawable = context.getResources().getDrawable(mList.get(position));
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
        imageView.setImageDrawable(drawable);
        return convertView;
    }

}
