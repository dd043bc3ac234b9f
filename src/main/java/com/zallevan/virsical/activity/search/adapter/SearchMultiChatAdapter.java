/*
 * Lists the individual messages of one search group for chat sessions, each row showing an icon, a
 * summary, the session name and a display time. getView recycles rows through a tagged ViewHolder
 * and then hands the message to three helpers. configImageView picks a placeholder drawable by
 * message type and loads the session icon with it. configContentView replaces non-text content
 * with a fixed label. configOtherView fills in the name and time. The list is held by reference,
 * and getCount treats null as empty.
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
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.TimeUtil;

import java.util.List;

/**
 * 显示对话的查找联系人Adapter展开图
 */
public class SearchMultiChatAdapter extends BaseAdapter {

    protected List<MessageVO> searchAbleDatas;
    protected Context context;

    public SearchMultiChatAdapter(Context context, List<MessageVO> searchAbleDatas) {
        this.searchAbleDatas = searchAbleDatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return searchAbleDatas != null ? searchAbleDatas.size() : 0;
    }

    @Override
    public MessageVO getItem(int position) {
        return searchAbleDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For recycled rows this holder is replaced by the one kept in the view's tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_multi_message_listview_row,
                    parent, false);
            holder.typeImageView = (ImageView) convertView
                    .findViewById(R.id.photo_iv);
            holder.contentTextView = (TextView) convertView
                    .findViewById(R.id.content_tv);
            holder.infoTextView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageVO msg = searchAbleDatas.get(position);
        holder.timeTextView.setText(TimeUtil.getMsgListDisplayDate(msg
                .getMessage().getTimeStamp()));

        configImageView(msg, holder.typeImageView);
        configContentView(msg, holder.contentTextView);
        // Fills the name from the message's session name and the time from its timestamp,
        // formatted by TimeUtil.
        configOtherView(msg, holder);

        return convertView;
    }

    private void configOtherView(MessageVO msg, ViewHolder holder) {

        holder.infoTextView.setText(msg.getMessage().getSessionName());
        holder.timeTextView.setText(TimeUtil.getMsgListDisplayDate(msg
                .getMessage().getTimeStamp()));
    }

    /**
     * Types 81 and 82 share the bulletin icon; 2000 and every unlisted type share the system icon.
     */
    private void configImageView(MessageVO msg , ImageView imageView) {
        switch (msg.getMessage().getMsgType()) {
            // 个人消息
            case 10:
                configMsgSessionImageView(msg, imageView, R.drawable.nophoto);
                break;

            // 公众号
            case 82:
                configMsgSessionImageView(msg, imageView, R.drawable.app_ico_bulletin);
                break;

            case 81:
                configMsgSessionImageView(msg, imageView, R.drawable.app_ico_bulletin);
                break;

            // 群消息
            case 61:
                configMsgSessionImageView(msg, imageView, R.drawable.group_nophoto);
                break;

            case 2000:
                configMsgSessionImageView(msg, imageView, R.drawable.home_system_ico);
                break;

            default:
                configMsgSessionImageView(msg, imageView, R.drawable.home_system_ico);
                break;
        }

    }

    /**
     * The icon URL comes from the message's own session, and the one drawable fills both drawable
     * arguments of PicassoUtil.displayPhoto.
     */
    private void configMsgSessionImageView(MessageVO msgVO, ImageView img, int res) {
        PicassoUtil.displayPhoto(img, msgVO.getMessage()
                .getSessionIcon(), res, res);
    }

    private void  configContentView(MessageVO msgVO, TextView textView) {
        ContentType type = msgVO.getContentType();

        // With no content type the raw content is shown, the same as for TEXT_PLAIN and unlisted
        // types. Returning here also avoids switching on a null enum, which would throw a
        // NullPointerException.
        if (type == null) {
            textView.setText(msgVO.getMessage().getContent());
            return;
        }

        switch (type) {

            // Picture, attachment, voice and location messages show a localized label instead of
            // their raw content. For example, a PIC message shows the pic_message_display_string
            // text.
            case PIC:
                textView.setText(context.getString(R.string.pic_message_display_string));
                break;

            case ANNEX:
                textView.setText(context.getString(R.string.annex_message_display_string));
                break;

            case WAV:
                textView.setText(context.getString(R.string.wav_message_display_string));
                break;

            case LOCATION:
                textView.setText(context.getString(R.string.message_map_position));
                break;

            case TEXT_PLAIN:
                textView.setText(msgVO.getMessage().getContent());
                break;

            default:
                textView.setText(msgVO.getMessage().getContent());
                break;

        }
    }

    public class ViewHolder {

        /**
         * 图标
         */
        public ImageView typeImageView;
        /**
         * 消息内容
         */
        public TextView contentTextView;
        /**
         * 名字
         */
        public TextView infoTextView;
        /**
         * 时间
         */
        public TextView timeTextView;
    }
}
