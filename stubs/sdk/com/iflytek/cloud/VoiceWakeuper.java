// Stand-in for iFlytek MSC's VoiceWakeuper: the platform has no wake-word engine, so listening fails with an error.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VoiceWakeuper {
    private final Map<String, String> params = new HashMap<>();

    private VoiceWakeuper() {
    }

    public static VoiceWakeuper createWakeuper(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(SpeechError.ERROR_UNAVAILABLE);
        }
        return new VoiceWakeuper();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startListening(WakeuperListener listener) {
        listener.onError(new SpeechError(SpeechError.ERROR_UNAVAILABLE,
                "No wake-word engine on this device for " + params.get("ivw_res_path")));
        return SpeechError.ERROR_UNAVAILABLE;
    }

    public void stopListening() {
    }

    public boolean destroy() {
        params.clear();
        return true;
    }
}
