/*
 * List adapter whose getCount reports zero rows, so a ListView using it shows nothing. Its getView
 * inflates the chat row layout once and caches the icon and two text views in a ViewHolder stored
 * in the row's tag.
 */
package com.zallevan.virsical.activity.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;

/**
 * 申请群组的查找联系人Adapter
 */
public class SearchApplyAdapter extends BaseAdapter {

    /**
     * Activity used as the LayoutInflater context for rows.
     */
    private Activity mContext;

    public SearchApplyAdapter(Activity context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated without a parent view. Recycled rows get their holder back from
        // the tag instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_list_chat_row, null);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_search_activity_list_chat_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_search_activity_list_chat_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_search_activity_list_chat_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Static holder, so it keeps no reference to an adapter instance.
     */
    public static class ViewHolder {
        /**
         * 头像
         */
        public ImageView img;
        /**
         * 名字
         */
        public TextView tv_name;
        /**
         * 消息内容
         */
        public TextView tv_content;

    }
}
