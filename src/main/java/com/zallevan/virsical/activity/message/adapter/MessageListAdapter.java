package com.zallevan.virsical.activity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.MessageSession;
import com.zallevan.virsical.R;
import com.zallevan.virsical.message.MessageInterruptStatusCache;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.model.msg.MessageSessionVO;
import com.zallevan.virsical.util.AESUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表适配器
 */
public class MessageListAdapter extends BaseAdapter {

    private final Context context;
    private List<MessageSessionVO> sessions = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list; call notifyDataSetChanged afterwards.
     */
    public void setMessageData(List<MessageSessionVO> sessions) {
        this.sessions = sessions == null ? new ArrayList<MessageSessionVO>() : sessions;
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public MessageSessionVO getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_message_listview_row, parent, false);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.main_messgeList_type_imageview);
            holder.muteIv = (ImageView) convertView.findViewById(R.id.main_messgeList_readtype_imageview);
            holder.contentTv = (TextView) convertView.findViewById(R.id.main_messgeList_content_textview);
            holder.nameTv = (TextView) convertView.findViewById(R.id.main_messgeList_info_textview);
            holder.unreadTv = (TextView) convertView.findViewById(R.id.main_messagelist_not_read_count);
            holder.timeTv = (TextView) convertView.findViewById(R.id.main_messgeList_content_time);
            holder.unreadIv = (ImageView) convertView.findViewById(R.id.main_messagelist_not_read_iamge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageSessionVO vo = sessions.get(position);
        MessageSession session = vo.getMessageSession();

        int defaultIcon = getDefaultIcon(session.getMsgType());
        PicassoUtil.displayPhoto(holder.iconIv, session.getSessionIcon(), defaultIcon, defaultIcon);
        holder.nameTv.setText(session.getSessionName());
        holder.contentTv.setText(getDisplayContent(vo));
        Long time = session.getTimeStamp();
        holder.timeTv.setText(time == null || time == 0 ? "" : TimeUtil.getMsgListDisplayDate(time).toString());

        boolean mute = MessageInterruptStatusCache.getInstance().getStatus(session.getSessionId())
                == MessageInterruptStatusCache.INTERRUPT_ON;
        holder.muteIv.setVisibility(mute ? View.VISIBLE : View.GONE);
        long unread = vo.getUnReadSize() + vo.getUnReadSecretSize();
        if (unread <= 0) {
            holder.unreadTv.setVisibility(View.GONE);
            holder.unreadIv.setVisibility(View.GONE);
        } else if (mute) {
            holder.unreadTv.setVisibility(View.GONE);
            holder.unreadIv.setVisibility(View.VISIBLE);
        } else {
            holder.unreadIv.setVisibility(View.GONE);
            holder.unreadTv.setVisibility(View.VISIBLE);
            holder.unreadTv.setText(unread > 99 ? "99+" : String.valueOf(unread));
        }
        convertView.setBackgroundResource(vo.isTopSession() ? R.color.message_session_top_bg : R.color.message_session_bg);
        return convertView;
    }

    private int getDefaultIcon(Integer msgType) {
        if (msgType == null) {
            return R.drawable.ico_version;
        }
        switch (msgType) {
            case 10:
                return R.drawable.nophoto;
            case 61:
                return R.drawable.con_ico_group;
            default:
                return R.drawable.ico_version;
        }
    }

    /**
     * A draft or unread whisper message takes the place of the last message.
     */
    private CharSequence getDisplayContent(MessageSessionVO vo) {
        MessageSession session = vo.getMessageSession();
        if (StringUtil.isNotBlank(session.getNotSentMsg())) {
            return context.getString(R.string.chat_preview_draft, session.getNotSentMsg());
        }
        if (vo.getUnReadSecretSize() > 0) {
            return context.getString(R.string.chat_preview_secret);
        }
        String content = StringUtil.null2blank(session.getContent());
        switch (vo.getContentType()) {
            case TEXT_CYBER_AES:
                content = StringUtil.null2blank(AESUtil.Decrypt(content));
                break;
            case PIC:
                content = context.getString(R.string.chat_preview_pic);
                break;
            case VIDEO:
                content = context.getString(R.string.chat_preview_video);
                break;
            case ANNEX:
                content = context.getString(R.string.chat_preview_file);
                break;
            case WAV:
                content = context.getString(R.string.chat_preview_voice);
                break;
            case LOCATION:
                content = context.getString(R.string.chat_preview_location);
                break;
            case VOTE:
                content = context.getString(R.string.chat_preview_vote);
                break;
            case LOTTERY:
                content = context.getString(R.string.chat_preview_lottery);
                break;
            default:
                break;
        }
        if (session.getMsgType() != null && session.getMsgType() == 61
                && vo.getContentType() != ContentType.TIP && vo.getContentType() != ContentType.REVOKE
                && StringUtil.isNotBlank(session.getSenderName())) {
            return session.getSenderName() + ": " + content;
        }
        return content;
    }

    private static class ViewHolder {
        ImageView iconIv;
        ImageView muteIv;
        TextView contentTv;
        TextView nameTv;
        TextView unreadTv;
        TextView timeTv;
        ImageView unreadIv;
    }
}
