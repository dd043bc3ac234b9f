/*
 * Binds a voice message row: it shows the duration, hands the audio to a VoiceViewMaker for
 * playback, and picks a long-press menu by secret chat, history mode and revoke time. The
 * voice-to-text area is redrawn from a per-message status kept in the MessageAdapter: 1
 * converting, 2 converted, 3 failed, and 0 or any other value hidden. Converted text is cached by
 * voice URL in VoicMsgConvertCache, so a converted message can redraw without a request. Playback
 * that ends after starting, and any finished conversion, mark the message played, save it and
 * refresh the activity's list.
 */
package com.zallevan.virsical.view.message.content.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.cache.VoicMsgConvertCache;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.protocol.result.VoiceToTextResult;
import com.zallevan.virsical.protocol.send.GetVoiceToText;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VoiceViewMaker;

/**
 * 语音消息view，与数据绑定
 *
 */
public abstract class BaseVoiceView extends BaseContentView {

    /**
     * These fields are set in init, which runs inside the BaseView constructor; fields without an
     * initializer keep those values, while an explicit initializer would run afterwards and
     * overwrite them.
     */
    private VoiceViewMaker voiceViewMaker;
    private RelativeLayout textLy;
    private ProgressBar loadTextPb;
    private TextView textTv;
    /**
     * Adapter from the latest setMsg; all conversion status reads and writes go through it, so
     * setMsg must come before any convert or cancel call.
     */
    private MessageAdapter mMessageAdapter;
    /**
     * Whether playback of the message in hasStartPlayMsgId has begun; completion, stop and error
     * mark the message played only when this is true.
     */
    private boolean hasStartPlay = false;
    private long hasStartPlayMsgId;

    public BaseVoiceView(Context context) {
        super(context);
    }

    public BaseVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        voiceViewMaker = new VoiceViewMaker(this.getContext(), null, null);
        textLy = findViewById(R.id.textLy);
        loadTextPb = findViewById(R.id.loadingPb);
        textTv = findViewById(R.id.voice_text_tv);
    }

    @Override
    public void setMsg(final MessageAdapter adapter, final MessageVO msg) {
        super.setMsg(adapter, msg);
        this.mMessageAdapter = adapter;

        if (msg != null) {
            ImageView imageView = findViewById(R.id.message_voice);
            TextView lengthTextView = findViewById(R.id.length_tv);
            // The duration is followed by a double quote, so a duration of 12 shows as 12".
            lengthTextView.setText(msg.getWavDuration() + "\"");
            initWavView(imageView, msg);
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    // Secret chats get their own menus, with or without revoke; history mode skips
                    // the revoke check; otherwise the menu adds revoke within the time limit and
                    // is told whether the text area is open.
                    if (getActivity().isSecretActivity()) {
                        if (canBeRevoke()) {
                            popupWavSecretOptionDialogWithRevoke(msg);
                        } else {
                            popupWavSecretOptionDialog(msg);
                        }
                    } else {
                        if (isHistoryMode()) {
                            popupWavOptionDialogHistory(msg);
                        } else {
                            if (canBeRevoke()) {
                                popupWavOptionDialogWithRevoke(msg, isExpland(msg));
                            } else {
                                popupWavOptionDialog(msg, isExpland(msg));
                            }
                        }
                    }
                    return true;
                }
            });
            initMsgConvertStatus(msg);
        }
    }

    private boolean isExpland(MessageVO msg) {
        // True when the text area shows a result or an error, status 2 or 3.
        return mMessageAdapter.getVoiceConvertStatus(msg.getUserMsgId()) == 2
                || mMessageAdapter.getVoiceConvertStatus(msg.getUserMsgId()) == 3;
    }

    private void initMsgConvertStatus(MessageVO msg) {
        int status = mMessageAdapter.getVoiceConvertStatus(msg.getUserMsgId());
        // Each bind redraws from the adapter's status rather than from view state; in status 2 a
        // missing cached text falls back to hiding the area.
        switch (status) {
            case 1:
                showConverting();
                break;
            case 2:
                String text = VoicMsgConvertCache.getInstance().getText(msg.getWavUrl());
                if (StringUtil.isNotBlank(text)) {
                    showConverted(msg, text);
                } else {
                    hideConverted();
                }
                break;
            case 3:
                showError();
                break;
            default:
                hideConverted();
                break;
        }
    }

    public void initWavView(ImageView imageView, final MessageVO msg) {

        // Plays the remote voice URL when present, otherwise the local recording path.
        String url = StringUtil.isNotBlank(msg.getWavUrl()) ? msg.getWavUrl() : msg.getMessage().getLocalPath();
        // A row bound to another message starts unplayed; the list's refresh during playback binds
        // the same message again and keeps the flag.
        if (msg.getUserMsgId() != hasStartPlayMsgId) {
            hasStartPlay = false;
            hasStartPlayMsgId = msg.getUserMsgId();
        }

        voiceViewMaker.create(msg.getUserMsgId(), msg.getWavDuration(), url,
                imageView,
                new VoiceViewMaker.OnPlayStatusChange() {
                    @Override
                    public void onPlayStart(VoiceViewMaker maker) {
                        hasStartPlay = true;
                    }

                    @Override
                    public void onPlayComplate(VoiceViewMaker maker) {
                        if (hasStartPlay) {
                            setHadPlay(msg);
                        }
                    }

                    @Override
                    public void onPlayStop(VoiceViewMaker maker) {
                        if (hasStartPlay) {
                            setHadPlay(msg);
                        }
                    }

                    @Override
                    public void onPlayError(VoiceViewMaker maker) {
                        if (hasStartPlay) {
                            setHadPlay(msg);
                        }
                    }
                });
    }

    /**
     * 设置语音消息已经播放
     */
    private void setHadPlay(MessageVO msg) {
        Util.printVerbose("语音消息已经播放了：" + msg.getUserMsgId());
        // The flag is set on the message, then persisted, then the activity refreshes its list so
        // the played state is redrawn.
        msg.setWavHadPlay();
        MessageDataManager.INSTANCE.updateMessage(msg);
        getActivity().notifyMsgs();
    }

    @Override
    public void destroy() {
        // super.destroy hides the activity progress bar before the player is released.
        super.destroy();
        if (voiceViewMaker != null) {
            voiceViewMaker.destroy();
        }
    }

    private void showConverted(MessageVO msg, final String text) {
        textLy.setVisibility(VISIBLE);
        loadTextPb.setVisibility(GONE);
        textTv.setVisibility(VISIBLE);
        textTv.setText(text);
        // Long-pressing the converted text opens its option dialog; showError clears this listener
        // so the error text has no menu.
        textTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popupWavTextDialog(text, msg);
                return true;
            }
        });
    }

    private void showConverting() {
        textLy.setVisibility(VISIBLE);
        loadTextPb.setVisibility(VISIBLE);
        textTv.setVisibility(GONE);
    }

    private void showError() {
        textLy.setVisibility(VISIBLE);
        loadTextPb.setVisibility(GONE);
        textTv.setVisibility(VISIBLE);
        textTv.setText(R.string.message_convert_wav_to_text_failed);
        textTv.setOnLongClickListener(null);
    }

    private void hideConverted() {
        textLy.setVisibility(GONE);
        loadTextPb.setVisibility(GONE);
        textTv.setVisibility(GONE);
    }

    @Override
    protected void cancelConvertVoice2Text(MessageVO msg) {
        hideConverted();
        // Resetting the status to 0 makes later binds hide the text area.
        mMessageAdapter.setVoiceConvertStatus(msg.getUserMsgId(), 0);
    }

    @Override
    protected void convertVoice2Text(final MessageVO msg) {
        // A cached text is shown at once with status 2, and the method returns before the request
        // and before super.convertVoice2Text.
        final String text = VoicMsgConvertCache.getInstance().getText(msg.getWavUrl());
        if (StringUtil.isNotBlank(text)) {
            Util.print("语音缓存已存在");
            showConverted(msg, text);
            mMessageAdapter.setVoiceConvertStatus(msg.getUserMsgId(), 2);
            return;
        } else {
            showConverting();
            // Status 1 is stored before the request, so a rebind while waiting shows the spinner.
            mMessageAdapter.setVoiceConvertStatus(msg.getUserMsgId(), 1);

            ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<VoiceToTextResult>() {
                @Override
                public void success(@NonNull VoiceToTextResult result) {
                    // A response without a result object counts as failure, status 3; a result is
                    // shown, cached by voice URL and stored as status 2, and either way the
                    // message is marked played.
                    if (result.getResObj() != null) {
                        showConverted(msg, result.getResObj().getText());
                        VoicMsgConvertCache.getInstance().cacheText(msg.getWavUrl(),
                                result.getResObj().getText());
                        mMessageAdapter.setVoiceConvertStatus(msg.getUserMsgId(), 2);
                    } else {
                        showError();
                        mMessageAdapter.setVoiceConvertStatus(msg.getUserMsgId(), 3);
                    }
                    setHadPlay(msg);
                }

                @Override
                public void onError(String code, String error) {
                    showError();
                    setHadPlay(msg);
                    mMessageAdapter.setVoiceConvertStatus(msg.getUserMsgId(), 3);
                }
            });
            GetVoiceToText request = new GetVoiceToText();
            request.setUserMsgId(msg.getUserMsgId());
            request.setVoiceUrl(msg.getWavUrl());
            // Posts the message id and voice URL as JSON to the voice-to-text path of the
            // configured server.
            helper.sendPostJsonRequest(PrefName.getServerUrl() + "/vclient/msg/voiceToText", null,
                    request, BaseVoiceView.this);
        }
        super.convertVoice2Text(msg);
    }
}
