/*
 * Lists grouped message search results, one row per MessageSearchGroup, with the session photo,
 * session name and matched content. getCount treats a null list as empty. getView inflates a row
 * on first use and keeps its views in a ViewHolder tag. Each bind shows an arrow icon only when
 * the group holds more than one message. getItem returns the group itself, so a click handler can
 * read it directly.
 */
package com.zallevan.virsical.activity.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.search.dto.MessageSearchGroup;
import com.zallevan.virsical.util.PicassoUtil;

import java.util.List;

/**
 * 显示对话的查找联系人Adapter
 */
public class SearchChatAdapter extends BaseAdapter {


    /**
     * Kept by reference from the constructor, so changes the caller makes to this list appear once
     * the adapter is refreshed.
     */
    protected List<MessageSearchGroup> searchAbleDatas;
    protected Context context;

    public SearchChatAdapter(Context context, List<MessageSearchGroup> searchAbleDatas) {
        this.searchAbleDatas = searchAbleDatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // getItem and getView do not check for null, but returning 0 here means the ListView never
        // calls them with a null list.
        return searchAbleDatas != null ? searchAbleDatas.size() : 0;
    }

    @Override
    public MessageSearchGroup getItem(int position) {
        return searchAbleDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart; use the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For recycled rows this fresh holder is thrown away and replaced by the one stored in the
        // tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_message_listview_row,
                    parent, false);
            holder.typeImageView = (ImageView) convertView
                    .findViewById(R.id.photo_iv);
            holder.actionImageView = (ImageView) convertView
                    .findViewById(R.id.action_iv);
            holder.contentTextView = (TextView) convertView
                    .findViewById(R.id.content_tv);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageSearchGroup msg = searchAbleDatas.get(position);

        // For example, a group with msgCount 3 shows the arrow and a group with 1 hides it. GONE
        // also removes the arrow's space from the row.
        holder.actionImageView.setVisibility(msg.getMsgCount() > 1 ?
                View.VISIBLE : View.GONE);
        PicassoUtil.displayPhoto(holder.typeImageView, msg
                .getPhotoUrl());

        holder.contentTextView.setText(msg.getContent());
        holder.nameTextView.setText(msg.getSessionName());
        return convertView;
    }

    public class ViewHolder {

        /**
         * 图标
         */
        public ImageView typeImageView;
        /**
         * 加箭头与否
         */
        public ImageView actionImageView;
        /**
         * 名字
         */
        public TextView nameTextView;
        /**
         * 消息内容
         */
        public TextView contentTextView;
    }
}
