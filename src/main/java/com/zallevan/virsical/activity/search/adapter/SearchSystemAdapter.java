/*
 * Lists grouped search results for system sessions, one row per MessageSearchGroup, showing name,
 * matched content, icon and an arrow when the group holds more than one message. The adapter
 * starts with an empty list and shows data only after setMessages gives it one. getItem returns
 * the group, so a click handler can open it. Rows are recycled through a tagged ViewHolder.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 显示系统的查找联系人Adapter
 */
public class SearchSystemAdapter extends BaseAdapter {
    private Context context;

    public SearchSystemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Starts empty, so getCount returns 0 before setMessages is called. Passing null to
     * setMessages makes getCount throw a NullPointerException.
     */
    List<MessageSearchGroup> messages = new ArrayList<>();

    /**
     * Keeps the caller's list by reference and does not refresh; call notifyDataSetChanged
     * afterwards.
     */
    public void setMessages(List<MessageSearchGroup> msgs) {
        messages = msgs;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageSearchGroup getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // For recycled rows this holder is replaced by the one stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_message_listview_row,
                    viewGroup, false);
            holder.typeImageView = (ImageView) convertView
                    .findViewById(R.id.photo_iv);
            holder.contentTextView = (TextView) convertView
                    .findViewById(R.id.content_tv);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.name_tv);

            holder.actionImageView = (ImageView) convertView
                    .findViewById(R.id.action_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MessageSearchGroup msg = messages.get(i);
        // A null entry returns the row untouched, leaving the previous row's text and arrow on
        // screen.
        if (msg == null) {
            return convertView;
        }
        // For example, a group of 2 messages shows the arrow and a group of 1 hides it.
        holder.actionImageView.setVisibility(msg.getMsgCount() > 1 ?
                View.VISIBLE : View.GONE);
        holder.nameTextView.setText(msg.getSessionName());

        holder.contentTextView.setText(msg.getContent());

        // The system icon fills both drawable arguments of displayImage, where SearchChatAdapter
        // calls displayPhoto with only the URL.
        PicassoUtil.displayImage(holder.typeImageView, msg.getPhotoUrl(), R.drawable.home_system_ico, R.drawable.home_system_ico);

        return convertView;
    }

    public class ViewHolder {
        public ImageView typeImageView;
        public ImageView actionImageView;
        public TextView nameTextView;
        public TextView contentTextView;
    }
}
