/*
 * Compound view that inflates a layout holding a toggle button and a volume animation and drives
 * VoiceHelper dictation. A click starts or stops listening depending on isListening, and starting
 * also stops TTSHelper playback. Recognizer output returns through mOnTextResult: volume feeds the
 * animation, text goes to the registered OnTextListener with start and finish events, and end or
 * the last result resets the button through onStop. Setting the view GONE also stops listening.
 */
package com.zallevan.virsical.activity.smart;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.Util;

public class VoiceView extends RelativeLayout {
    /**
     * Upper bound given to the animation; recognizer volume values are passed to it unscaled.
     */
    private static final int MAX_VOLUME = 80;
    public interface OnTextListener{
        void onVoiceTextStart();
        void onVoiceText(String text);
        void onVoiceTextFinish();
    }
    private RelativeLayout layout = null;
    private Button voiceBtn;
    private VoiceAnimView voiceAnimView;

    private OnTextListener mOnTextListener;
    public void setCallback(OnTextListener onTextListener) {
        mOnTextListener = onTextListener;
    }

    private VoiceHelper.OnTextResult mOnTextResult = new VoiceHelper.OnTextResult() {
        @Override
        public void onResult(String text, boolean first, boolean last) {
            // 控件不可见时不执行操作
            if (getVisibility() != VISIBLE) {
                return;
            }


            if (null != mOnTextListener) {
                // A single result with sn 1 and ls true yields onVoiceTextStart, onVoiceText,
                // onVoiceTextFinish, then the button reset, in that order.
                if (first) {
                    mOnTextListener.onVoiceTextStart();
                }
                mOnTextListener.onVoiceText(text);

                if (last) {
                    mOnTextListener.onVoiceTextFinish();
                    onStop();
                }
            }
        }

        @Override
        public void onVolume(int volume) {
            voiceAnimView.setCurrentVolume(volume);
        }

        @Override
        public void onEnd() {
            onStop();
        }
    };
    /**
     * Set by startListener and cleared by onStop; decides whether a button click starts or stops.
     */
    private boolean isListening = false;

    protected VoiceView(Context context) {
        super(context);
        init();
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called from every constructor; layout_voice_view must contain voiceBtn and voiceAnimView or
     * the lookups below fail.
     */
    public void init() {
        layout = createContentView();
        addView(layout);
        voiceBtn = (Button) layout.findViewById(R.id.voiceBtn);
        voiceAnimView = (VoiceAnimView) layout.findViewById(R.id.voiceAnimView);
        voiceAnimView.setMaxVolumeValue(MAX_VOLUME);
        voiceAnimView.setCurrentVolume(0);
        voiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isListening) {
                    stopListener();
                } else {
                    startListener();
                }
            }
        });
    }

    public void startListener() {
        Util.print("开始听写");
        isListening = true;
        showVoiceButton();
        // Passes this view's callback to the shared singleton, replacing any earlier listener, so
        // only the most recently started view receives results.
        VoiceHelper.INSTANCE.startListen(mOnTextResult);
        TTSHelper.INSTANCE.stop();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE stops recognition; with INVISIBLE, listening continues while onResult discards
        // the text.
        if (visibility == GONE) {
            stopListener();
        }
    }

    public void stopListener() {
        Util.print("停止听写");
        VoiceHelper.INSTANCE.stopListen();
        // Resets state at once rather than waiting for the recognizer's onEnd, so the button
        // updates even if no further callback arrives.
        onStop();
    }

    private void onStop() {
        isListening = false;
        showVoiceButton();
    }

    private void showVoiceButton() {
        voiceBtn.setText(isListening ? R.string.press_stop_voice_listener : R.string.press_start_voice_listener);
        voiceAnimView.setActivie(isListening);
    }

    private RelativeLayout createContentView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout attributes from XML are not applied and
        // addView uses default parameters.
        layout = (RelativeLayout) inflater.inflate(R.layout.layout_voice_view, null);
        return layout;
    }
}
