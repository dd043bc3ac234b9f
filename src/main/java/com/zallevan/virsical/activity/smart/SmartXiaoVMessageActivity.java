/*
 * Chat screen for the smart service account, built on the general message screen with a fixed
 * target id. It fills in the target and session name when the launching intent lacks them. After
 * each batch of added messages, it reads the newest one aloud through TTSHelper, and it stops
 * speech when paused. Sending is always allowed, the secret button is hidden, and the session
 * detail opens its own screen.
 */
package com.zallevan.virsical.activity.smart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.Util;

import java.util.List;

import org.androidannotations.annotations.EActivity;

/**
 * 小V智能聊天
 */
@EActivity(R.layout.activity_message_session)
public class SmartXiaoVMessageActivity extends MessageActivity {
    /**
     * Used as the target in start, as the fallback in onCreate and as the account passed to the
     * session detail screen.
     */
    public static final String SERVICE_ACCOUNT_ID = "v3rbv3";

    public static void start(Fragment fragment, String sessionId, String sessionName, boolean isGroup, int
            requestCode) {
        // Targets SmartXiaoVMessageActivity_, the subclass that binds the views; the result
        // returns to the fragment.
        Intent intent = new Intent(fragment.getActivity(), SmartXiaoVMessageActivity_.class);
        intent.putExtra("message.target.id", SERVICE_ACCOUNT_ID);
        intent.putExtra("message.session.id", sessionId);
        intent.putExtra("message.session.name", sessionName);
        intent.putExtra("session.isgroup", isGroup);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The defaults are added after super.onCreate, so code that reads these extras during
        // super.onCreate does not see them.
        if (!getIntent().hasExtra("message.target.id")) {
            getIntent().putExtra("message.target.id", SERVICE_ACCOUNT_ID);
        }

        if (!getIntent().hasExtra("message.session.name")) {
            getIntent().putExtra("message.session.name", getString(R.string.smart_chat_session_name));
        }
    }

    @Override
    protected boolean addNewMessage(List<MessageVO> msgs) {
        boolean res = super.addNewMessage(msgs);
        // The parent always handles the batch; only reading aloud is skipped when it is null or
        // empty.
        if (msgs == null || msgs.isEmpty()) {
            return res;
        }

        // Only the last message is spoken, so a batch of three reads just the third.
        ttsReadMsg(msgs.get(msgs.size() - 1));

        return res;
    }

    private void ttsReadMsg(MessageVO msg) {
        // Only plain-text content is spoken; other content types are logged and skipped.
        if (msg != null && msg.getContentType() == ContentType.TEXT_PLAIN) {
            TTSHelper.INSTANCE.tts(msg.getMessage().getContent(), new TTSHelper.OnTtsResult() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            Util.print("该消息不需要朗读");
        }
    }

    @Override
    protected void onClickSessionDetail() {
        // 10 is the request code for the session detail screen.
        SmartXiaoVSessionDetailActivity.start(this, sessionId, SERVICE_ACCOUNT_ID, 10);
    }

    @Override
    protected void onPause() {
        // Both TTS output and voice input playback stop before the parent pauses, so no audio
        // carries on after the screen is left.
        TTSHelper.INSTANCE.stop();
        inputView.stopVoiceTTS();
        super.onPause();
    }

    @Override
    protected boolean checkSessionCanSendMsg() {
        return true;
    }

    @Override
    protected boolean isNeedShowSecretBtn() {
        return false;
    }

    // 智能服务会话的输入模式与语音类型
    @Override
    protected int getMode() {
        return 3;
    }

    @Override
    protected int getVoiceType() {
        return 1;
    }
}
