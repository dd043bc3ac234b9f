/*
 * Renders a meeting-notice message as a card that the user can open or delete. setMsg splits the
 * message content on ",,", and only when at least five fields come back does it fill title,
 * location and time from fields 0 to 2 and wire up the card. A tap passes field 4 as the meeting
 * id to findMeetingById, which posts a lookup and opens the detail activity for the first meeting
 * returned. A long press outside history mode opens a one-item delete dialog.
 */
package com.zallevan.virsical.view.message.content.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.meeting.MeetingDetialActivity_;
import com.zallevan.virsical.activity.meeting.MeetingListFragment;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.MyMeetingResult;
import com.zallevan.virsical.protocol.result.Meeting;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.view.VSelectDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseMeetingView extends BaseContentView {

    public BaseMeetingView(Context context) {
        super(context);
    }

    public BaseMeetingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMeetingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMsg(MessageAdapter adapter, final MessageVO msg) {
        super.setMsg(adapter, msg);
        if (msg == null) {
            return;
        }
        ImageView iconIv = (ImageView) findViewById(R.id.icon_iv);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        TextView timeTv = (TextView) findViewById(R.id.time_tv);
        TextView locationTv = (TextView) findViewById(R.id.location_tv);
        LinearLayout meetingLayout = (LinearLayout) findViewById(R.id.meeting_layout);
        iconIv.setBackgroundResource(R.drawable.msg_meeting_image);
        // String.split drops trailing empty strings, so content such as "a,,b,,,," yields only two
        // fields; the texts and listeners are then left unset.
        final String[] contentInfo = getContentInfo(msg.getMessage().getContent());
        if (contentInfo.length >= 5) {
            // The title is the first field with its first seven characters removed, appended to
            // the localized title label.
            titleTv.setText(getContext().getString(R.string.message_meeting_title_name) + contentInfo[0].substring(7, contentInfo[0].length()));
            locationTv.setText(getContext().getString(R.string.message_meeting_title_location) + contentInfo[1]);
            // Field 2 is parsed as a long and formatted by TimeUtil; if parsing or formatting
            // throws, only the time label is shown.
            try {
                String msgtime = getContext().getString(R.string.message_meeting_title_time) + TimeUtil.getDateWeekTime(Long.parseLong(contentInfo[2]));
                timeTv.setText(msgtime);
            }catch (Exception e){
                timeTv.setText("" + getContext().getString(R.string.message_meeting_title_time));
            }
            meetingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findMeetingById(contentInfo[4]);
                }
            });
            meetingLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed by returning true even in history mode, where no
                    // dialog appears.
                    if (!isHistoryMode()) {
                        popupMeeting(msg);
                    }
                    return true;
                }
            });

        }
    }

    private String[] getContentInfo(String content) {
        return content.split(",,");
    }

    /**
     * Sends the token, the current language and the meeting id as a POST to the meeting-detail
     * endpoint, passing this view to the helper together with the listener.
     */
    private void findMeetingById(String meetingId) {
        RequestListener listener = new RequestListener<JSONObject>() {

            @Override
            public void onError(final String code, final String message) {
                hideProgress();
            }

            @Override
            public void success(final JSONObject object) {
                MyMeetingResult myMeetingResult = JSONUtils.fromJson(object.toString(), MyMeetingResult.class);
                // A missing or empty meeting list ends the lookup silently once the progress is
                // hidden.
                if (myMeetingResult.getMeetings() == null || myMeetingResult.getMeetings().isEmpty()) {
                    hideProgress();
                    return;
                }
                // Only the first meeting is used; it goes through
                // MeetingListFragment.updateDevicesAndInviters, and a null result also ends the
                // lookup without opening anything.
                Meeting meeting = MeetingListFragment.updateDevicesAndInviters(myMeetingResult.getMeetings().get(0));
                hideProgress();
                if (meeting == null) {
                    return;
                }
                try {
                    // The meeting reaches the detail activity as a JSON string under
                    // "meetinginfojson", with "meetingState" set to -1; a serialization or launch
                    // failure is only printed.
                    String meetinginfojson = JSONUtils.toJsonString(meeting);
                    Bundle bundle = new Bundle();
                    bundle.putString("meetinginfojson", meetinginfojson);
                    bundle.putInt("meetingState", -1);
                    Intent intent = new Intent(getContext(), MeetingDetialActivity_.class);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Progress is shown before the request is sent, so every callback path, including an empty
        // result, has to hide it again.
        showProgress(getContext().getString(R.string.meeting_detial_meetingid_alert));
        ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
        helper.setRequestListener(listener);
        Map<String, String> params = new HashMap<>();
        params.put("token", PrefName.getToken());
        params.put("lang", LanguageSetting.getCurrLangStr());
        params.put("meetingId", meetingId);
        helper.sendPostRequest(PrefName.getServerUrl() + "/vclient/meeting/getMeetingDetailByMeetingId", params, this);
    }

    /**
     * The dialog has a single entry, so index 0 is the only choice, and it deletes the message
     * through deleteMsg.
     */
    private void popupMeeting(final MessageVO msg) {
        new VSelectDialog.Builder(getContext()).setItems(new String[]{
                        getContext().getString(R.string.message_session_del_text)},
                null, new VSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (which == 0) {
                            deleteMsg(msg);
                        }
                    }
                }).show();
    }

}
