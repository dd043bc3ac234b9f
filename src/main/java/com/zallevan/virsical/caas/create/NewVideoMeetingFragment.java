/*
 * Video-meeting creation form on top of BaseNewFragment. It preselects the video call type and
 * answers false to isPhoneOrVideo. Starting a meeting opens the matching voice or video host
 * screen and then closes the hosting activity.
 */
package com.zallevan.virsical.caas.create;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.caas.agora.VideoChannelHostActivity;
import com.zallevan.virsical.caas.agora.VoiceChannelHostActivity;
import com.zallevan.virsical.caas.service.CaasService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_new_video_meeting)
public class NewVideoMeetingFragment extends BaseNewFragment {

    @AfterViews
    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void startMeeting(String meetingName, List<ContactsUser> contactsUserList, int type) {
        // An unrecognised type opens no call, yet the hosting activity still finishes below.
        switch (type) {
            case CaasService.CALL_TYPE_AGORA_VOICE:
                // 音频会议
                VoiceChannelHostActivity.startCall(getActivity(),
                        meetingName, contactsUserList);
                break;
            case CaasService.CALL_TYPE_AGORA_VIDEO:
                // 视频会议
                VideoChannelHostActivity.startCall(getActivity(),
                        meetingName, contactsUserList);
                break;
            default:
                break;
        }
        // getActivity() must be non-null here, so this only works while the fragment is attached.
        getActivity().finish();
    }

    @Override
    protected int getDefaultType() {
        return CaasService.CALL_TYPE_AGORA_VIDEO;
    }

    @Override
    protected boolean isPhoneOrVideo() {
        return false;
    }
}
