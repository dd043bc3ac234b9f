// Stand-in for iFlytek MSC's SpeechRecognizer: dictation handed on to android.speech.SpeechRecognizer, results given in iFlytek's JSON form.
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private android.speech.SpeechRecognizer recognizer;
    private volatile boolean listening;

    private SpeechRecognizer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer r = new SpeechRecognizer(context);
        if (listener != null) {
            listener.onInit(r.available() ? 0 : SpeechError.ERROR_UNAVAILABLE);
        }
        return r;
    }

    private boolean available() {
        return android.speech.SpeechRecognizer.isRecognitionAvailable(context);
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

    public boolean isListening() {
        return listening;
    }

    public int startListening(final RecognizerListener listener) {
        if (!available()) {
            listener.onError(new SpeechError(SpeechError.ERROR_UNAVAILABLE, "No speech recognition service on this device"));
            return SpeechError.ERROR_UNAVAILABLE;
        }
        listening = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
                recognizer.setRecognitionListener(new Listener(listener));
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                String language = params.get("language");
                if (language != null) {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.replace('_', '-'));
                }
                recognizer.startListening(intent);
            }
        });
        return 0;
    }

    public void stopListening() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (recognizer != null) {
                    recognizer.stopListening();
                }
            }
        });
    }

    /**
     * The platform recognizer takes no user lexicon, so the update is reported as failed.
     */
    public int updateLexicon(String lexiconName, String lexiconContent, LexiconListener listener) {
        SpeechError error = new SpeechError(SpeechError.ERROR_UNAVAILABLE, "The platform recognizer takes no user lexicon");
        if (listener != null) {
            listener.onLexiconUpdated(lexiconName, error);
        }
        return error.getErrorCode();
    }

    private class Listener implements RecognitionListener {
        private final RecognizerListener listener;

        Listener(RecognizerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
            listener.onBeginOfSpeech();
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            listener.onVolumeChanged((int) Math.max(0, Math.min(30, (rmsdB + 2) * 2.5f)), null);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            listener.onEndOfSpeech();
        }

        @Override
        public void onError(int error) {
            listening = false;
            listener.onError(new SpeechError(error, "Speech recognition failed with platform error " + error));
        }

        @Override
        public void onResults(Bundle results) {
            listening = false;
            ArrayList<String> texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
            String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
            try {
                JSONObject word = new JSONObject().put("w", text);
                JSONObject slot = new JSONObject().put("cw", new JSONArray().put(word));
                JSONObject json = new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(slot));
                listener.onResult(new RecognizerResult(json.toString()), true);
            } catch (Exception e) {
                listener.onError(new SpeechError(SpeechError.ERROR_UNAVAILABLE, e.toString()));
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            listener.onEvent(eventType, 0, 0, params);
        }
    }
}
