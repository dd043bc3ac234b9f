/*
 * Runs the MessageActivity chat screen in a secret mode. It loads and sends through the secret
 * methods of MessageDataManager and puts the input view in MODE_SECRET. start opens the screen for
 * one target as a non-group session. The overrides pass incoming and read secret messages on to
 * the base class handlers.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Intent;

import com.zallevan.virsical.R;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassHadReadDTO;
import com.zallevan.virsical.view.message.input.MessageInputLayoutView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_message_session)
public class MessageSecretActivity extends MessageActivity {

    /**
     * Launches MessageSecretActivity_, the subclass that binds the views and calls
     * initSecretActivity. The extras name the target and title and mark the session as not a
     * group.
     */
    public static void start(Activity activity, String targetId, String title, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MessageSecretActivity_.class).
                putExtra("message.target.id", targetId).
                putExtra("message.session.name", title).
                putExtra("session.isgroup", false), requestCode);
    }

    @AfterViews
    protected void initSecretActivity() {
        // 输入框设置
        inputView.setMode(MessageInputLayoutView.MODE_SECRET, getVoiceType());
        initToolbar();
    }

    private void initToolbar() {
        getToolbar().showImageTitle(R.drawable.chat_name);
    }

    @Override
    protected List<MessageVO> queryInitData() {
        // Long.MAX_VALUE sits where queryFormerMsgs passes sysTime, so the first load sets no time
        // limit from this side.
        return MessageDataManager.INSTANCE.loadSecretMessage(groupOrUserId, Long.MAX_VALUE);
    }

    @Override
    protected List<MessageVO> queryFormerMsgs(long sysTime, int limit) {
        return MessageDataManager.INSTANCE.loadSecretMessage(groupOrUserId, sysTime, limit);
    }

    @Override
    protected void sendMsg2Server(MessageVO sendMsg) {
        // On success, the server data goes to onSendMsgSuccess. On error, the message is marked
        // failed and the error text is not used.
        MessageDataManager.INSTANCE.sendSecretMessage(sendMsg, new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object data) {
                onSendMsgSuccess(sendMsg, data);
            }

            @Override
            public void onError(String msg) {
                setMsgFailed(sendMsg);
            }
        });
    }

    @Override
    protected void receivedNewSecretMessages(List<MessageVO> msgs) {
        // Null or empty batches return early, so receivedNewMessages only ever gets at least one
        // message.
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        receivedNewMessages(msgs);
    }

    @Override
    protected void receivedReadSecretMessages(MessageThrowPassHadReadDTO msgs) {
        // Read receipts go straight to the base handler without a null check.
        receivedReadMessages(msgs);
    }

    @Override
    protected boolean isNeedShowSecretBtn() {
        return false;
    }

    /**
     * Returns true and isNeedShowSecretBtn returns false, marking this screen as the secret
     * variant to code that calls them.
     */
    @Override
    public boolean isSecretActivity() {
        return true;
    }

    @Override
    protected void showHideInterruptIcon() {

    }
}
