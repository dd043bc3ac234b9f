// Stand-in for iFlytek MSC's SpeechSynthesizer: speech handed on to android.speech.tts.TextToSpeech ("speed" and "pitch" 0-100, 50 normal).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final TextToSpeech tts;
    private boolean ready;
    private String pendingText;
    private SynthesizerListener listener;

    private SpeechSynthesizer(Context context, final InitListener initListener) {
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
                if (initListener != null) {
                    initListener.onInit(ready ? 0 : SpeechError.ERROR_UNAVAILABLE);
                }
                if (pendingText != null) {
                    String text = pendingText;
                    pendingText = null;
                    speak(text);
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                post(null, true);
            }

            @Override
            public void onDone(String utteranceId) {
                post(null, false);
            }

            @Override
            public void onError(String utteranceId) {
                post(new SpeechError(SpeechError.ERROR_UNAVAILABLE, "Speech synthesis failed"), false);
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    /**
     * Key "params" with a null value clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        if (!ready) {
            pendingText = text;
            return 0;
        }
        return speak(text);
    }

    private int speak(String text) {
        if (!ready) {
            post(new SpeechError(SpeechError.ERROR_UNAVAILABLE, "No text-to-speech engine on this device"), false);
            return SpeechError.ERROR_UNAVAILABLE;
        }
        tts.setSpeechRate(scale("speed"));
        tts.setPitch(scale("pitch"));
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts") == TextToSpeech.SUCCESS ? 0 : SpeechError.ERROR_UNAVAILABLE;
    }

    private float scale(String key) {
        try {
            return Math.max(1, Integer.parseInt(params.get(key))) / 50f;
        } catch (NumberFormatException e) {
            return 1f;
        }
    }

    public void stopSpeaking() {
        pendingText = null;
        tts.stop();
    }

    public boolean destroy() {
        tts.shutdown();
        return true;
    }

    private void post(final SpeechError error, final boolean begin) {
        final SynthesizerListener l = listener;
        if (l == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (begin) {
                    l.onSpeakBegin();
                } else {
                    l.onCompleted(error);
                }
            }
        });
    }
}
