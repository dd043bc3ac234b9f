// Stand-in for iFlytek MSC's WakeuperListener: the events of voice wake-up.
package com.iflytek.cloud;

import android.os.Bundle;

public interface WakeuperListener {
    void onBeginOfSpeech();

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onVolumeChanged(int volume);

    void onResult(WakeuperResult result);

    void onError(SpeechError error);
}
