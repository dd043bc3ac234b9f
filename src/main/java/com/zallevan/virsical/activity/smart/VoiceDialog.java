/*
 * A full-width dialog pinned to the top of the screen that runs a spoken conversation loop through
 * the Builder. Showing the dialog speaks a greeting. When any speech finishes, listening starts.
 * Recognised text is shown and posted to a chat service, and the answer, or a fallback phrase on
 * failure, is shown and spoken, which starts listening again. A 30-second timer, reset on every
 * recognition result and every finished utterance, dismisses the dialog. Dismissal cancels the
 * timer, stops listening and sets a flag so that late TTS completions do not restart the loop.
 */
package com.zallevan.virsical.activity.smart;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 语音助手功能
 */
public class VoiceDialog extends Dialog {

    /**
     * Constructor
     */
    protected VoiceDialog(Context context) {
        super(context);
    }

    /**
     * Constructor
     */
    protected VoiceDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Constructor
     */
    protected VoiceDialog(Context context, boolean cancelable,
                         OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The Builder owns the dialog, its views, its timer and every callback, so one Builder drives
     * one conversation.
     */
    public static class Builder {
        private static final String ZHUJIAN_APP_ID = "YOUR_EMOTIBOT_APP_ID";
        private static final String INTERFACE_URL = "http://bf.emotibot.com/openapi/chat";
        /**
         * Inactivity limit in milliseconds before the dialog dismisses itself.
         */
        private static final long TIME_OUT = 30000;
        private RelativeLayout layout = null;
        private Context mContext;
        private VoiceDialog dialog;
        private TextView helperBtn;
        private TextView exitBtn;
        private TextView userText;
        private TextView xiaoVText;

        private Timer dismissTimer;
        /**
         * If any expected key is missing, optJSONObject returns null and the next call throws; the
         * catch then speaks the fallback phrase. Every path ends in a TTS call whose completion
         * restarts listening.
         */
        private RequestListener requestResult = new RequestListener<JSONObject>() {

            @Override
            public void success(@NonNull JSONObject result) {
                try {
                    JSONObject data = result.optJSONObject("data");
                    JSONObject contents = data.optJSONObject("result");
                    String answer = contents.optString("answer");

                    xiaoVText.setText(answer);

                    TTSHelper.INSTANCE.tts(answer, onTtsResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    TTSHelper.INSTANCE.tts("歇菜了，请稍后再试...", onTtsResult);
                }
            }

            @Override
            public void onError(String errno, String errmsg) {
                TTSHelper.INSTANCE.tts("歇菜了，请稍后再试...", onTtsResult);
            }
        };
        /**
         * A result flagged begin clears the previous utterance. Pieces are appended until one is
         * flagged end; the full text is then sent and recognition stops while the reply is fetched
         * and spoken.
         */
        private VoiceHelper.OnTextResult onTextResult = new VoiceHelper.OnTextResult() {
            @Override
            public void onResult(String text, boolean begin, boolean end) {
                resetDismissTimer();
                if (begin) {
                    userText.setText("");
                }
                userText.append(text);
                if (end) {
                    sendText(userText.getText().toString());
                    stopListener();
                }
            }

            @Override
            public void onVolume(int value) {

            }

            @Override
            public void onEnd() {

            }
        };
        private TTSHelper.OnTtsResult onTtsResult = new TTSHelper.OnTtsResult() {
            @Override
            public void onFinish() {
                // TTS can finish after the dialog is gone; without this guard recognition and a
                // new timer would start for a closed dialog.
                if (dismissed) {
                    return;
                }
                resetDismissTimer();
                startListener();
            }
        };
        private OnDialogDismiss mOnDialogDismiss;
        private boolean dismissed;
        /**
         * Sets the flag before stopping the timer and the listener, so a TTS completion arriving
         * afterwards returns early.
         */
        private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDialogDismiss != null) {
                    mOnDialogDismiss.onDismiss();
                }
                dismissed = true;
                if (dismissTimer != null) {
                    dismissTimer.cancel();
                }
                stopListener();
            }
        };

        /**
         * The dialog exists from construction, so create() and show() always act on the same
         * instance.
         */
        public Builder(Context context, OnDialogDismiss onDismiss) {
            mContext = context;
            mOnDialogDismiss = onDismiss;
            dialog = new VoiceDialog(context);
        }

        public VoiceDialog show() {
            layout = createContentView();
            // Requested before setContentView below, as Android requires window features to be set
            // before content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            helperBtn = (TextView) layout.findViewById(R.id.helpBtn);
            exitBtn = (TextView) layout.findViewById(R.id.exitBtn);
            userText = (TextView) layout.findViewById(R.id.zhujianTv);
            xiaoVText = (TextView) layout.findViewById(R.id.voiceTv);

            helperBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);

            setupVoice();

            // Window styling is applied after the content is set and before the dialog becomes
            // visible.
            create();
            dialog.show();

            return dialog;
        }

        private void setupVoice() {
            dialog.setOnDismissListener(onDismissListener);
            // Recognition is stopped before the greeting because TTSHelper.tts skips speaking and
            // finishes at once whenever VoiceHelper reports that it is listening.
            stopListener();

            TTSHelper.INSTANCE.tts("你好，我是小威", onTtsResult);

            resetDismissTimer();
        }

        private void startListener() {
            Util.print("开始听写");
            VoiceHelper.INSTANCE.startListen(onTextResult);
        }

        private void stopListener() {
            Util.print("停止听写");
            VoiceHelper.INSTANCE.stopListen();
        }

        private void sendText(String text) {
            // Blank text sends no request, so no reply is spoken and listening is not restarted;
            // only the dismiss timer ends the dialog in that case.
            if (StringUtil.isBlank(text)) {
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", PrefName.getCurrUserId());
            params.put("appId", ZHUJIAN_APP_ID);
            params.put("inputText", text);
            params.put("responseFlag", "all");
            ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
            helper.setRequestListener(requestResult);
            helper.sendPostRequest(INTERFACE_URL, params, this);
        }

        /**
         * Each call cancels the previous Timer thread and starts a new one. Its task runs off the
         * main thread, so the dismiss is posted through BaseApplication.doInMain.
         */
        private void resetDismissTimer() {
            if (dismissTimer != null) {
                dismissTimer.cancel();
            }
            dismissTimer = new Timer();
            dismissTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BaseApplication.doInMain(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }, TIME_OUT);
        }

        public VoiceDialog create() {
            // Makes the dialog span the full width at the top of the screen, with no dimming, a
            // custom animation and a transparent background; show() calls this itself.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.TOP;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setWindowAnimations(R.style.voice_dialog_anim_style);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            return dialog;
        }

        /**
         * 加载对话框的layout
         */
        private RelativeLayout createContentView() {
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // until setContentView attaches it.
            layout = (RelativeLayout) ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.voice_dialog_layout, null);
            return layout;
        }
    }

    public interface OnDialogDismiss {
        void onDismiss();
    }
}
