package com.zallevan.virsical.activity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.CurrUserUtil;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表适配器
 */
public class MessageSystemAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to read strings and colours, so it must be set by the constructor
     * before the first getView call.
     */
    private Context context;

    /**
     * 消息集合
     */
    List<MessageVO> messages = new ArrayList<MessageVO>();

    public MessageSystemAdapter(Context context) {
        this.context = context;
    }

    /**
     * 添加数据
     *
     * @param messages
     */
    public void setMessages(List<MessageVO> messages) {
        // Keeps the caller's list itself rather than a copy, and does not notify the list view;
        // call notifyDataSetChanged afterwards to refresh. A null list makes getCount throw
        // NullPointerException.
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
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
        ViewHolder holder = new ViewHolder();
        // A row is inflated only when there is no recycled view. Its child views are looked up
        // once and kept in the tag, so a recycled row reuses them without findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.main_message_listview_row,
                    null);
            holder.typeImageView = (ImageView) convertView
                    .findViewById(R.id.main_messgeList_type_imageview);
            holder.readStatusImageView = (ImageView) convertView
                    .findViewById(R.id.main_messgeList_readtype_imageview);
            holder.contentTextView = (TextView) convertView
                    .findViewById(R.id.main_messgeList_content_textview);
            holder.infoTextView = (TextView) convertView
                    .findViewById(R.id.main_messgeList_info_textview);
            holder.notReadCountTextView = (TextView) convertView
                    .findViewById(R.id.main_messagelist_not_read_count);
            holder.timeTextView = (TextView) convertView
                    .findViewById(R.id.main_messgeList_content_time);
            holder.readImageView = (ImageView) convertView
                    .findViewById(R.id.main_messagelist_not_read_iamge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each switch branch overwrites this title; it is written to infoTextView on every bind,
        // so a recycled row never keeps the previous title.
        String info = "";

        // position must lie within messages; getView reads the list directly rather than through
        // getItem.
        MessageVO messageVOChild = messages.get(position);
        // 显示消息标题
        switch (messageVOChild.getMessage().getMsgType()) {
            case 51: {
                // 进入区域
                info = context.getString(R.string.main_postion_button_caption);
                break;
            }
            case 52: {
                info = "";
                break;
            }
            // Type 85 shares the default icon but gets its own title.
            case 85: {
                info = context.getString(R.string.messgae_home_title);
                setImage(holder.typeImageView, R.drawable.ico_version);
                break;
            }
            case 21: {
                // 邮件
                info = context.getString(R.string.public_mail_button_title);
                setImage(holder.typeImageView, R.drawable.ico_mail);
                break;
            }
            case 22: {
                // 未接来电
                info = context
                        .getString(R.string.message_type_select_misscall);
                setImage(holder.typeImageView, R.drawable.ico_missedcall);
                break;
            }
            case 23: {
                // 来电转移
                info = context.getString(R.string.personal_cfw);
                setImage(holder.typeImageView, R.drawable.ico_missedcall);
                break;
            }
            // Type 2000 shows the sender name as the title and the session icon as the picture.
            // The default icon is set first so a reused row does not keep the previous row's
            // picture; a blank url keeps the default.
            case 2000: {
                info = messageVOChild.getMessage().getSenderName();
                holder.typeImageView.setImageResource(R.drawable.ico_version);
                String url = messageVOChild.getMessage().getSessionIcon();
                if (StringUtil.isNotBlank(url)) {
                    CurrUserUtil.getInstance().setUserPhoto(url, holder.typeImageView,
                            R.drawable.ico_version);
                } else {
                    holder.typeImageView.setImageResource(R.drawable.ico_version);
                }
                break;
            }
            // Types 71 to 75 all use the task icon; 71 to 73 are titled as tasks, 74 and 75 as
            // check-ins.
            case 71: {
                info = context.getString(R.string.main_task_button_caption);
                setImage(holder.typeImageView, R.drawable.ico_task);
                break;
            }
            case 72: {
                info = context.getString(R.string.main_task_button_caption);
                setImage(holder.typeImageView, R.drawable.ico_task);
                break;
            }
            case 73: {
                info = context.getString(R.string.main_task_button_caption);
                setImage(holder.typeImageView, R.drawable.ico_task);
                break;
            }
            case 74: {
                info = context.getString(R.string.main_checkin_button_caption);
                setImage(holder.typeImageView, R.drawable.ico_task);
                break;
            }
            case 75:
                info = context.getString(R.string.main_checkin_button_caption);
                setImage(holder.typeImageView, R.drawable.ico_task);
                break;
            case 41://wifi查询
                setImage(holder.typeImageView, R.drawable.ico_wifi);
                info = context.getString(R.string.main_wifi_button_caption);
                break;
            // Types 42 to 47 render identically, with the meeting icon and title.
            case 42:
                setImage(holder.typeImageView, R.drawable.ico_meeting);
                info = context.getString(R.string.main_meeting_button_caption);
                break;
            case 43:
                setImage(holder.typeImageView, R.drawable.ico_meeting);
                info = context.getString(R.string.main_meeting_button_caption);
                break;
            case 44:
                setImage(holder.typeImageView, R.drawable.ico_meeting);
                info = context.getString(R.string.main_meeting_button_caption);
                break;
            case 45:
                setImage(holder.typeImageView, R.drawable.ico_meeting);
                info = context.getString(R.string.main_meeting_button_caption);
                break;
            case 46:
                setImage(holder.typeImageView, R.drawable.ico_meeting);
                info = context.getString(R.string.main_meeting_button_caption);
                break;
            case 47:
                setImage(holder.typeImageView, R.drawable.ico_meeting);
                info = context.getString(R.string.main_meeting_button_caption);
                break;
            // Types 661 to 663 render identically as work-moment messages.
            case 661:
                info = context.getString(R.string.messsage_system_work);
                setImage(holder.typeImageView, R.drawable.ico_workmoment);
                break;
            case 662:
                info = context.getString(R.string.messsage_system_work);
                setImage(holder.typeImageView, R.drawable.ico_workmoment);
                break;
            case 663:
                info = context.getString(R.string.messsage_system_work);
                setImage(holder.typeImageView, R.drawable.ico_workmoment);
                break;
            // Types 62 and 63 render identically as group messages.
            case 62:
                info = context.getString(R.string.messsage_system_group);
                setImage(holder.typeImageView, R.drawable.con_ico_group);
                break;
            case 63:
                info = context.getString(R.string.messsage_system_group);
                setImage(holder.typeImageView, R.drawable.con_ico_group);
                break;
            // Any unlisted type gets an empty title and the default icon.
            default: {
                // 默认图标和显示
                info = "";
                setImage(holder.typeImageView, R.drawable.ico_version);
                break;
            }
        }

        holder.contentTextView.setText(messageVOChild.getMessage().getContent());
        // 是否是未读消息
        holder.notReadCountTextView.setVisibility(View.GONE);
        // Only state 2 hides the unread marker; every other value shows it. intValue() makes a
        // null state throw NullPointerException.
        if (messageVOChild.getMessage().getMsgState().intValue() == 2) {
            holder.readImageView.setVisibility(View.GONE);
        } else {
            holder.readImageView.setVisibility(View.VISIBLE);
        }
        // Colours are applied on every bind, so any colour a recycled row carried is overwritten.
        holder.contentTextView.setTextColor(context.getResources().getColor(R.color.meesage_list_item_text_title));
        holder.infoTextView.setTextColor(context.getResources().getColor(R.color.meesage_list_item_text));
        holder.timeTextView.setTextColor(context.getResources().getColor(R.color.meesage_list_item_text));
        holder.infoTextView.setText(info);
        // 显示时间
        String time = TimeUtil.getMsgListDisplayDate(messageVOChild.getMessage().getTimeStamp()).toString();
        // Formatting of the timestamp is left entirely to TimeUtil.getMsgListDisplayDate.
        holder.timeTextView.setText(time);
        return convertView;
    }

    /**
     * 展示图片
     *
     * @param image
     * @param idRes
     */
    private void setImage(ImageView image, int idRes) {
        image.setImageResource(idRes);
    }

    /**
     * Child views of one row, stored as the row's tag so recycled rows skip the lookups.
     */
    public class ViewHolder {
        public ImageView typeImageView;
        public TextView contentTextView;
        public TextView infoTextView;
        public TextView notReadCountTextView;
        public ImageView readStatusImageView;
        public TextView timeTextView;
        public ImageView readImageView;
    }
}
