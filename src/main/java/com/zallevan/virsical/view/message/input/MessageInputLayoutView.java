/*
 * Builds a chat input bar from four child views inflated from one layout: a main text and voice
 * input row, an emoticon panel, an action panel and a speech-to-text view. The children report
 * user actions through the callback interfaces this class implements. It forwards them to one
 * MessageInputCallback set by the host, and drops them while none is set. It also keeps the three
 * panels in step so that opening one hides the others, deferring most switches by 100 ms through
 * BaseApplication.doInMain. Mode and voice type are kept in fields and pushed to the children by
 * initViews, which runs at construction and again on each setMode call.
 */
package com.zallevan.virsical.view.message.input;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicMenusData;
import com.zallevan.virsical.activity.smart.VoiceView;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VPermissionDialog;

import java.io.File;
import java.util.List;

public class MessageInputLayoutView extends RelativeLayout implements
        MessageInputMainView.Callback, MessageEmoticonView.Callback,
        MessageExternalView.Callback, VoiceView.OnTextListener {


    /**
     * Mode values passed to setMode and forwarded to the main and external views. Inside this
     * class only MODE_SMART_SERVICE changes behaviour: it shows the speech view and starts
     * listening.
     */
    public static final int MODE_ONE_SESSION = 0;
    public static final int MODE_GROUP = 1;
    public static final int MODE_PUBLIC = 2;
    public static final int MODE_SMART_SERVICE = 3;
    public static final int MODE_SECRET = 10;

    /**
     * Voice type values that setMode forwards unchanged to the main view.
     */
    public static final int VOICE_RECORD = 0;
    public static final int VOICE_TO_TEXT = 1;

    /**
     * Each constructor runs init after super, so the child view fields are filled before any
     * public method can be called.
     */
    public MessageInputLayoutView(Context context) {
        super(context);
        init();
    }

    public MessageInputLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageInputLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Child views are looked up by id in findViews. Public methods that use them without a null
     * check assume the layout supplies all four ids.
     */
    private MessageInputMainView mainView;
    private MessageEmoticonView emoticonView;
    private MessageExternalView externalView;
    private VoiceView voice2TextView;

    /**
     * Host receiver. It may stay null; forwarded actions are then dropped and checkVoicePrivate
     * reports false.
     */
    private MessageInputCallback mCallback;

    /**
     * Defaults used by the first initViews call during construction, before any setMode.
     */
    private int initMode = MODE_ONE_SESSION;
    private int voiceType = VOICE_RECORD;

    /**
     * Re-runs initViews, so each call hides the panels again. In smart service mode it also
     * schedules another permission request and speech start.
     */
    public void setMode(int mode, int voiceType) {
        initMode = mode;
        this.voiceType = voiceType;
        initViews();
    }

    public void setCallback(MessageInputCallback callback) {
        mCallback = callback;
    }

    public CharSequence getContent() {
        return mainView.getContent();
    }

    public void setInitContent(CharSequence text) {
        mainView.initContent(text);
    }

    public void showMenu(PublicMenusData menusDataList) {
        mainView.showMenu(menusDataList);
    }

    public void hideMenu() {
        mainView.hideMenu();
    }

    /**
     * Closes both panels and then the soft keyboard, leaving only the main row usable.
     */
    public void hideAllInput() {
        hideExtAndEmotion();
        mainView.hideInputMethod();
    }

    /**
     * Returns true only when at least one of the two panels was showing and has now been hidden,
     * so a caller can tell whether anything was closed. The speech view is left as it is.
     */
    public boolean hideExtAndEmotion() {
        if (emoticonView.getVisibility() != View.GONE || externalView.getVisibility() != View.GONE) {
            emoticonView.setVisibility(GONE);
            externalView.setVisibility(GONE);
            return true;
        }
        return false;
    }

    public void addTextToEnd(String text){
        mainView.addTextToEnd(text);
    }

    /**
     * Passes input type 0 to the main view. The emoticon and action panels call this with false
     * after they open.
     */
    public void setMainViewInputText(boolean full) {
        mainView.setInputType(0, full);
    }

    /**
     * Inflation must come before findViews, and findViews before initViews and setViewCallback,
     * because both dereference the child fields. The inflated layout is attached with addView
     * instead of inflate's attach flag.
     */
    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(layoutInflater.inflate(R.layout.view_message_input_layout, this, false));
        findViews();
        initViews();
        setViewCallback();
    }

    private void findViews() {
        mainView = (MessageInputMainView) findViewById(R.id.main_view);
        emoticonView = (MessageEmoticonView) findViewById(R.id.emoticon_view);
        externalView = (MessageExternalView) findViewById(R.id.external_view);
        voice2TextView = (VoiceView) findViewById(R.id.voice_view);
    }

    private void initViews() {
        mainView.setVisibility(VISIBLE);
        emoticonView.setVisibility(GONE);
        externalView.setVisibility(GONE);
        mainView.setMode(initMode);
        mainView.setVoiceType(voiceType);
        voice2TextView.setVisibility(initMode == MODE_SMART_SERVICE ? VISIBLE : GONE);
        // In smart service mode the main view gets input type 2 and listening starts after a 100
        // ms delay. In other modes the speech view is hidden and nothing is scheduled.
        if (initMode == MODE_SMART_SERVICE) {
            mainView.setInputType(2, false);
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    startVoice2Text();
                }
            }, 100);
        }
        externalView.setMode(initMode);
    }

    /**
     * Shows a permission dialog for RECORD_AUDIO on BaseActivity.topActivity. The speech view
     * starts listening only when the report says every requested permission was granted; refusal
     * or denial is just logged.
     */
    private void startVoice2Text() {
        VPermissionDialog.withActivity(BaseActivity.topActivity)
                .withMessage(R.string.permission_reqeust_audio_to_stt)
                .withPermissions(Manifest.permission.RECORD_AUDIO)
                .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
                    @Override
                    public void onUserRefused() {
                        Util.print("用户已取消获取权限");
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            voice2TextView.startListener();
                        } else {
                            Util.print("缺少权限，用户未允许");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request straight away rather than showing a separate
                        // rationale, leaving the dialog message as the explanation.
                        token.continuePermissionRequest();
                    }
                }).getPermission();
    }

    /**
     * Registers this object with all four children so their events arrive at the overrides below.
     */
    private void setViewCallback() {
        mainView.setCallback(this);
        emoticonView.setCallback(this);
        externalView.setCallback(this);
        voice2TextView.setCallback(this);
    }

    /**
     * Each recognised fragment is appended to the main view's text, so the content builds up until
     * onVoiceTextFinish sends it.
     */
    @Override
    public void onVoiceText(String text) {
        addTextToEnd(text);
    }

    @Override
    public void onVoiceTextStart() {

    }

    /**
     * After a 100 ms delay, reads the accumulated text. If it is not blank, this scrolls the list,
     * sends the text as a message and clears the input field, so the next dictation starts empty.
     * Blank content is neither sent nor cleared.
     */
    @Override
    public void onVoiceTextFinish() {
        BaseApplication.doInMain(new Runnable() {
            @Override
            public void run() {
                String content = mainView.getContent().toString();
                if (StringUtil.isNotBlank(content)) {
                    Util.print("发送语音听写内容：" + content);
                    if (mCallback != null){
                        mCallback.scrollListToBottom();
                    }
                    if (mCallback != null){
                        mCallback.sendTextMsg(content);
                    }
                    mainView.contentEt.setText("");
                }
            }
        }, 100);
    }

    /**
     * Both this and destroy stop the speech listener. destroy is the one a host calls during
     * teardown.
     */
    public void stopVoiceTTS() {
        voice2TextView.stopListener();
    }

    public void destroy() {
        voice2TextView.stopListener();
    }

    /**
     * Returns 0 when the main view is null, as getEditText returns null in that case.
     */
    public float getTextSize() {
        if (mainView != null) {
            return mainView.getTextSize();
        }
        return 0f;
    }

    public View getEditText() {
        if (mainView != null) {
            return mainView.contentEt;
        }
        return null;
    }

    /**
     * The emoticon panel reports only a position, and the main view performs the insertion. The
     * panel's delete key removes the character before the cursor.
     */
    @Override
    public void onInputEmoticon(int position) {
        mainView.inputEmoticon(position);
    }

    @Override
    public void onClickDelete() {
        mainView.deleteCharBeforCursor();
    }

    /**
     * The action panel callbacks from here through lottery each forward one click to the matching
     * host method, but only when a callback is set.
     */
    @Override
    public void image() {
        if (mCallback != null){
            mCallback.sendImageClick();
        }
    }

    @Override
    public void capture() {
        if (mCallback != null){
            mCallback.sendCaptureClick();
        }
    }

    @Override
    public void video() {
        if (mCallback != null){
            mCallback.sendCaptureVideoClick();
        }
    }

    @Override
    public void location() {
        if (mCallback != null){
            mCallback.sendLocationClick();
        }
    }

    @Override
    public void favorite() {
        if (mCallback != null){
            mCallback.sendFavoriteClick();
        }
    }

    @Override
    public void file() {
        if (mCallback != null){
            mCallback.sendFileClick();
        }
    }

    @Override
    public void meeting() {
        if (mCallback != null){
            mCallback.sendMeetingClick();
        }
    }

    @Override
    public void smartPhone() {
        if (mCallback != null){
            mCallback.sendSmartPhoneClick();
        }
    }

    @Override
    public void voiceNotice() {
        if (mCallback != null){
            mCallback.sendVoiceNoticeClick();
        }
    }

    @Override
    public void voiceChat() {
        if (mCallback != null){
            mCallback.sendVoiceChatClick();
        }
    }

    @Override
    public void videoChat() {
        if (mCallback != null){
            mCallback.sendVideoChatClick();
        }
    }

    @Override
    public void vote() {
        if (mCallback != null){
            mCallback.sendVoteClick();
        }
    }

    @Override
    public void lottery() {
        if (mCallback != null){
            mCallback.sendLotteryClick();
        }
    }

    /**
     * When a callback is set, the list is first scrolled to the bottom. Type 2 opens
     * speech-to-text: after 100 ms both panels are hidden, the speech view is shown and the
     * permission flow starts. Type 1 hides all three views after the same delay. Any other type
     * hides only the speech view, and does so immediately.
     */
    @Override
    public void onSwitchType(int type) {
        if (mCallback != null) {
            mCallback.scrollListToBottom();
        }
        if (type == 2) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    emoticonView.setVisibility(GONE);
                    externalView.setVisibility(GONE);
                    voice2TextView.setVisibility(VISIBLE);
                    startVoice2Text();
                }
            }, 100);
        } else if (type == 1) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    emoticonView.setVisibility(GONE);
                    externalView.setVisibility(GONE);
                    voice2TextView.setVisibility(GONE);
                }
            }, 100);
        } else {
            voice2TextView.setVisibility(GONE);
        }
    }

    /**
     * Toggles the emoticon panel. Opening hides the keyboard at once but shows the panel only
     * after 100 ms, also hiding the action panel and speech view and calling
     * setMainViewInputText(false). Closing happens immediately and leaves the action panel
     * unchanged.
     */
    @Override
    public void onClickEmoticon() {
        if (mCallback != null) {
            mCallback.scrollListToBottom();
        }
        if (emoticonView.getVisibility() == GONE) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    emoticonView.setVisibility(VISIBLE);
                    externalView.setVisibility(GONE);
                    voice2TextView.setVisibility(GONE);
                    setMainViewInputText(false);
                }
            }, 100);
            Util.hideKeyboard(getContext());
        } else {
            emoticonView.setVisibility(GONE);
            voice2TextView.setVisibility(GONE);
        }
    }

    /**
     * Mirrors onClickEmoticon for the action panel. Opening is deferred 100 ms after the keyboard
     * is hidden, and closing does not touch the emoticon panel.
     */
    @Override
    public void onClickExternal() {
        if (mCallback != null) {
            mCallback.scrollListToBottom();
        }
        if (externalView.getVisibility() == GONE) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    externalView.setVisibility(VISIBLE);
                    emoticonView.setVisibility(GONE);
                    voice2TextView.setVisibility(GONE);
                    setMainViewInputText(false);
                }
            }, 100);
            Util.hideKeyboard(getContext());
        } else {
            externalView.setVisibility(GONE);
            voice2TextView.setVisibility(GONE);
        }
    }

    /**
     * Scrolls the list to the bottom before handing the message to the host.
     */
    @Override
    public void onClickSendMsg(String msg) {
        if (mCallback != null) {
            mCallback.scrollListToBottom();
        }
        if (mCallback != null){
            mCallback.sendTextMsg(msg);
        }
    }

    /**
     * Without a callback, voice is reported as not private.
     */
    @Override
    public boolean checkVoicePrivate() {
        return mCallback != null && mCallback.checkVoicePrivate();
    }

    /**
     * Forwards the recorded file and its duration value unchanged to the host's sendVoiceMsg.
     */
    @Override
    public void onSendVoice(File mNewVoiceFile, int msTime) {
        if (mCallback != null){
            mCallback.sendVoiceMsg(mNewVoiceFile, msTime);
        }
    }

    /**
     * When the text field gains focus, all three views are hidden at once, without the 100 ms
     * delay used elsewhere.
     */
    @Override
    public void onGotFocus() {
        if (mCallback != null) {
            mCallback.scrollListToBottom();
        }
        externalView.setVisibility(GONE);
        emoticonView.setVisibility(GONE);
        voice2TextView.setVisibility(GONE);
    }

    @Override
    public void atSomeBody() {
        if (mCallback != null){
            mCallback.atSomeBody();
        }
    }

    @Override
    public void onClickMenu(int pos,String title) {
        if (mCallback != null){
            mCallback.onClickMenu(pos,title);
        }
    }

    /**
     * Only sendTextMsg must be implemented. Every other hook defaults to doing nothing, and
     * checkVoicePrivate defaults to false, so a host overrides just the actions it supports.
     */
    public static abstract class MessageInputCallback {

        public abstract void sendTextMsg(String msg);
        public void sendVoiceMsg(File msgPath,int msgTime){ }
        public void sendLocationClick(){ }
        public void sendImageClick(){ }
        public void sendCaptureClick(){ }
        public void sendCaptureVideoClick(){ }
        public void sendFileClick(){ }
        public void sendFavoriteClick(){ }
        public void sendVideoChatClick(){ }
        public void sendVoiceChatClick(){ }
        public void sendVoiceNoticeClick(){ }
        public void sendMeetingClick(){ }
        public void sendSmartPhoneClick(){ }
        public void sendVoteClick(){ }
        public void sendLotteryClick(){ }
        public void scrollListToBottom(){ }

        public boolean checkVoicePrivate(){
            return false;
        }

        public void atSomeBody() { }

        public void onClickMenu(int pos,String title) {  }

    }

}
