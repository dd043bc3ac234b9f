/*
 * Lists the individual messages of one search group for non-chat sessions, each row showing the
 * session icon, raw content, session name and formatted time. The list starts as an empty
 * ArrayList, but the constructor and setMessages replace it with the caller's list by reference.
 * getView reuses rows through a tagged ViewHolder and always passes the system icon as the image's
 * drawable.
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
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示系统的查找联系人Adapter展开图
 */
public class SearchMultiSystemAdapter extends BaseAdapter {
    private Context context;

    public SearchMultiSystemAdapter(Context context, List<MessageVO> msgs){
        this.context = context;
        // Field initializers run before the constructor body, so this assignment replaces the
        // empty default list. If msgs is null, getCount throws a NullPointerException.
        messages = msgs;
    }

    List<MessageVO> messages = new ArrayList<>();

    /**
     * Replaces the list without refreshing; call notifyDataSetChanged afterwards so the ListView
     * redraws.
     */
    public void setMessages(List<MessageVO> msgs) {
        messages = msgs;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageVO getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // For recycled views this holder is replaced by the one stored in the tag.
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.search_multi_message_listview_row,
                    viewGroup, false);
            viewHolder.typeImageView = (ImageView) view
                    .findViewById(R.id.photo_iv);

            viewHolder.contentTextView = (TextView) view
                    .findViewById(R.id.content_tv);
            viewHolder.nameTextView = (TextView) view
                    .findViewById(R.id.name_tv);

            viewHolder.timeTextView = (TextView) view
                    .findViewById(R.id.time_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MessageVO msg = messages.get(i);
        // A null entry returns the row untouched, so a recycled row keeps the text and icon it
        // showed last.
        if (msg == null) {
            return view;
        }
        viewHolder.timeTextView.setText(TimeUtil.getMsgListDisplayDate(msg
                .getMessage().getTimeStamp()));

        viewHolder.contentTextView.setText(msg.getMessage().getContent());

        viewHolder.nameTextView.setText(msg.getMessage().getSessionName());

        // The system icon fills both drawable arguments of displayImage alongside the session icon
        // URL.
        PicassoUtil.displayImage(viewHolder.typeImageView, msg
                        .getMessage().getSessionIcon(), R.drawable.home_system_ico,
                R.drawable.home_system_ico);

        return view;
    }
    public class ViewHolder {
        public ImageView typeImageView;
        public TextView contentTextView;
        public TextView nameTextView;
        public TextView timeTextView;
    }
}
