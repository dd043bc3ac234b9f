/*
 * Drives the chat message list: each MessageVO is mapped to one of 27 view types, and a content
 * view class is built per type and bound to its message. getItemViewType and getMessageType
 * classify a message by its content type and by whether the current user sent it. getView creates
 * a view of that type only when the list view passes no recycled one, then calls setMsg to bind
 * it. Each bound view is also collected in childViews so destroy() can reach them, and the voice
 * conversion status of each message is kept in a map here, outside the views.
 */
package com.zallevan.virsical.activity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zallevan.virsical.activity.message.BaseMessageActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.message.content.ReceiveArticleView;
import com.zallevan.virsical.view.message.content.ReceiveExtAppView;
import com.zallevan.virsical.view.message.content.ReceiveFileView;
import com.zallevan.virsical.view.message.content.ReceiveImageView;
import com.zallevan.virsical.view.message.content.ReceiveLinkView;
import com.zallevan.virsical.view.message.content.ReceiveLocationView;
import com.zallevan.virsical.view.message.content.ReceiveLotteryView;
import com.zallevan.virsical.view.message.content.ReceiveMeetingView;
import com.zallevan.virsical.view.message.content.ReceiveTextView;
import com.zallevan.virsical.view.message.content.ReceiveVideoView;
import com.zallevan.virsical.view.message.content.ReceiveVoiceView;
import com.zallevan.virsical.view.message.content.ReceiveVoteView;
import com.zallevan.virsical.view.message.content.RevokeTextView;
import com.zallevan.virsical.view.message.content.SendArticleView;
import com.zallevan.virsical.view.message.content.SendExtAppView;
import com.zallevan.virsical.view.message.content.SendFileView;
import com.zallevan.virsical.view.message.content.SendImageView;
import com.zallevan.virsical.view.message.content.SendLinkView;
import com.zallevan.virsical.view.message.content.SendLocationView;
import com.zallevan.virsical.view.message.content.SendLotteryView;
import com.zallevan.virsical.view.message.content.SendMeetingView;
import com.zallevan.virsical.view.message.content.SendTextView;
import com.zallevan.virsical.view.message.content.SendVideoView;
import com.zallevan.virsical.view.message.content.SendVoiceView;
import com.zallevan.virsical.view.message.content.SendVoteView;
import com.zallevan.virsical.view.message.content.SystemTextView;
import com.zallevan.virsical.view.message.content.TipTextView;
import com.zallevan.virsical.view.message.content.base.BaseContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageAdapter extends BaseAdapter {

    // 聊天类型
    public static final int VALUE_TIME_TIP = 0;
    public static final int VALUE_GROUP_NOTIFY = 1;
    /**
     * Received and sent types come in pairs, with the sent value one above the received one;
     * getMessageType relies on this when it adds 1 for messages the user sent. VALUE_TIME_TIP,
     * VALUE_GROUP_NOTIFY and VALUE_REVOKE_MSG have no sent variant.
     */
    public static final int VALUE_RECEIVE_TEXT = 2;
    public static final int VALUE_SEND_TEXT = 3;
    public static final int VALUE_RECEIVE_IMAGE = 4;
    public static final int VALUE_SEND_IMAGE = 5;
    public static final int VALUE_RECEIVE_VOICE = 6;
    public static final int VALUE_SEND_VOICE = 7;
    public static final int VALUE_RECEIVE_LINK = 8;
    public static final int VALUE_SEND_LINK = 9;
    public static final int VALUE_RECEIVE_LOCATION = 10;
    public static final int VALUE_SEND_LOCATION = 11;
    public static final int VALUE_RECEIVE_FILE = 12;
    public static final int VALUE_SEND_FILE = 13;
    public static final int VALUE_RECEIVE_APP_MEETING = 14;
    public static final int VALUE_SEND_APP_MEETING = 15;
    public static final int VALUE_RECEIVE_EXT_APP = 16;
    public static final int VALUE_SEND_EXT_APP = 17;
    public static final int VALUE_RECEIVE_ARTICLE = 18;
    public static final int VALUE_SEND_ARTICLE = 19;
    public static final int VALUE_RECEIVE_VOTE = 20;
    public static final int VALUE_SEND_VOTE = 21;
    public static final int VALUE_RECEIVE_LOTTERY = 22;
    public static final int VALUE_SEND_LOTTERY = 23;
    public static final int VALUE_RECEIVE_VIDEO = 24;
    public static final int VALUE_SEND_VIDEO = 25;
    public static final int VALUE_REVOKE_MSG = 26;

    /**
     * These values are stored per message id in voiceConvertStatusMap; VOICE_CONVERT_STATUS_NO is
     * also returned for a message with no entry.
     */
    public static final int VOICE_CONVERT_STATUS_NO = 0;
    public static final int VOICE_CONVERT_STATUS_DOING = 1;
    public static final int VOICE_CONVERT_STATUS_YES = 2;
    public static final int VOICE_CONVERT_STATUS_ERROR = 3;

    /**
     * Must stay one above the largest VALUE_ constant (26), because the list view needs
     * getItemViewType to return a value from 0 to getViewTypeCount() - 1; adding a type means
     * raising this too.
     */
    public static final int MESSAGE_TYPE_COUNT = 27;

    private LayoutInflater mInflater;
    private List<MessageVO> data = new ArrayList<>();
    private Context mContext;
    /**
     * Holds each content view passed through getView so destroy() can reach it; views stay
     * referenced here after they scroll off screen.
     */
    private Set<BaseContentView> childViews = new HashSet<>();

    /**
     * Status is kept here, keyed by message id, and not in the views, because a recycled view is
     * rebound to other messages and would otherwise carry one message's status over to another.
     */
    private Map<Long, Integer> voiceConvertStatusMap = new HashMap<>();

    private String currentUserId;

    /**
     * Keeps the caller's list reference, so the caller changes that list and then calls
     * notifyDataSetChanged for the changes to appear.
     */
    public MessageAdapter(List<MessageVO> data, BaseMessageActivity context) {
        currentUserId = PrefName.getCurrUserId();
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to messages when items are inserted;
        // hasStableIds keeps BaseAdapter's default of false.
        return position;
    }
    
    
    
    @Override
	public int getViewTypeCount() {
		return MESSAGE_TYPE_COUNT;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MessageVO message = data.get(position);
        // A non-null convertView is reused as it is: the list view only passes back a scrap view
        // of the same view type, so it is already the right content class and only needs binding.
        if (null != convertView) {
            Util.printVerbose("message list use exist view : " + position);
        } else {
        	int viewType = getItemViewType(position) ;
        	Util.printVerbose("message list create new view : " + viewType);
        	// Each case builds the content view class for its type; this switch must stay in step
        	// with getMessageType, because the view is cast to BaseContentView right after.
        	switch (viewType) {
			case VALUE_TIME_TIP:
				convertView = new TipTextView(mContext);
				break;
			case VALUE_GROUP_NOTIFY:
				convertView = new SystemTextView(mContext);
				break;
			case VALUE_RECEIVE_TEXT:
				convertView = new ReceiveTextView(mContext);
				break;
			case VALUE_SEND_TEXT:
				convertView = new SendTextView(mContext);
				break;
			case VALUE_RECEIVE_IMAGE:
				convertView = new ReceiveImageView(mContext);
				break;
			case VALUE_SEND_IMAGE:
				convertView = new SendImageView(mContext);
				break;
			case VALUE_RECEIVE_VOICE:
				convertView = new ReceiveVoiceView(mContext);
				break;
			case VALUE_SEND_VOICE:
				convertView = new SendVoiceView(mContext);
				break;
			case VALUE_RECEIVE_LINK:
				convertView = new ReceiveLinkView(mContext);
				break;
			case VALUE_SEND_LINK:
				convertView = new SendLinkView(mContext);
				break;
			case VALUE_RECEIVE_LOCATION:
				convertView = new ReceiveLocationView(mContext);
				break;
			case VALUE_SEND_LOCATION:
				convertView = new SendLocationView(mContext);
				break;
			case VALUE_RECEIVE_FILE:
				convertView = new ReceiveFileView(mContext);
				break;
			case VALUE_SEND_FILE:
				convertView = new SendFileView(mContext);
				break;
			case VALUE_RECEIVE_APP_MEETING:
				convertView = new ReceiveMeetingView(mContext);
				break;
			case VALUE_SEND_APP_MEETING:
				convertView = new SendMeetingView(mContext);
				break;
			case VALUE_RECEIVE_EXT_APP:
				convertView = new ReceiveExtAppView(mContext);
				break;
			case VALUE_SEND_EXT_APP:
				convertView = new SendExtAppView(mContext);
				break;
			case VALUE_RECEIVE_ARTICLE:
				convertView = new ReceiveArticleView(mContext);
				break;
			case VALUE_SEND_ARTICLE:
				convertView = new SendArticleView(mContext);
				break;
			case VALUE_RECEIVE_VOTE:
				convertView = new ReceiveVoteView(mContext);
				break;
			case VALUE_SEND_VOTE:
				convertView = new SendVoteView(mContext);
				break;
			case VALUE_RECEIVE_LOTTERY:
				convertView = new ReceiveLotteryView(mContext);
				break;
			case VALUE_SEND_LOTTERY:
				convertView = new SendLotteryView(mContext);
				break;
            case VALUE_RECEIVE_VIDEO:
                convertView = new ReceiveVideoView(mContext);
                break;
            case VALUE_SEND_VIDEO:
                convertView = new SendVideoView(mContext);
                break;
			case VALUE_REVOKE_MSG:
				convertView = new RevokeTextView(mContext);
				break;
			default:
				break;
			}
        }

        BaseContentView messageView = (BaseContentView) convertView;
        // Binding happens on every call, for new and recycled views alike, and gives the view this
        // adapter along with the message.
        messageView.setMsg(this, message);

        childViews.add(messageView);
        
        Util.printVerbose("message list child view count: "+childViews.size());
        
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        MessageVO message = data.get(position);
        return getMessageType(message);
    }

    /***
     *
     * 功能描述: 获取消息类型
     */
    public int getMessageType(MessageVO message) {
        int result;
        // A null message is shown as a time tip.
        if (message == null) {
            return VALUE_TIME_TIP;
        }

        // TEXT_PLAIN and TEXT_CYBER_AES share the text view, and any content type without its own
        // case here falls to VALUE_GROUP_NOTIFY.
        switch (message.getContentType()) {
            case TEXT_PLAIN:
            case TEXT_CYBER_AES:
                result = VALUE_RECEIVE_TEXT;
                break;
            case LOCATION:
                result = VALUE_RECEIVE_LOCATION;
                break;
            case ANNEX:
                result = VALUE_RECEIVE_FILE;
                break;
            case APPLINK:
                result = VALUE_RECEIVE_EXT_APP;
                break;
            case PIC:
                result = VALUE_RECEIVE_IMAGE;
                break;
            case ANCHOR:
                result = VALUE_RECEIVE_LINK;
                break;
            case ARTICLE:
                result = VALUE_RECEIVE_ARTICLE;
                break;
            case VOTE:
                result = VALUE_RECEIVE_VOTE;
                break;
            case LOTTERY:
                result = VALUE_RECEIVE_LOTTERY;
                break;
            case WAV:
                result = VALUE_RECEIVE_VOICE;
                break;
            case VIDEO:
                result = VALUE_RECEIVE_VIDEO;
                break;
            case REVOKE:
                result = VALUE_REVOKE_MSG;
                break;
            case TIP:
                result = VALUE_TIME_TIP;
                break;
            default:
                result = VALUE_GROUP_NOTIFY;
                break;
        }

        // Example: a PIC message maps to VALUE_RECEIVE_IMAGE (4), and when isSelfSend() is true it
        // becomes 5, VALUE_SEND_IMAGE; a self-sent REVOKE stays at 26.
        if (result == VALUE_TIME_TIP || result == VALUE_GROUP_NOTIFY || result == VALUE_REVOKE_MSG) {
            return result;
        } else {
            // 是否是自己发的消息，自己发的消息下一条消息
            if (message.isSelfSend()) {
                result = result + 1;
            }
        }
        return result;
    }

    /**
     * Calls destroy() on every view collected by getView, including views that are currently off
     * screen.
     */
    public void destroy() {
        if (childViews != null) {
            for (BaseContentView child : childViews) {
                if (child != null) {
                    Util.printVerbose("destroy message view: " + child.toString());
                    child.destroy();
                }
            }
        }
    }

    /**
     * Overwrites any earlier status stored for the same message id.
     */
    public void setVoiceConvertStatus(long messageId, int status) {
        voiceConvertStatusMap.put(messageId, status);
    }

    /**
     * Unboxes the stored value; a message that was never set returns VOICE_CONVERT_STATUS_NO (0).
     */
    public int getVoiceConvertStatus(long messageId) {
        Integer status = voiceConvertStatusMap.get(messageId);
        return status == null ? VOICE_CONVERT_STATUS_NO : status;
    }
}
