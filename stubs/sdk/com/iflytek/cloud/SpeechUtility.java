// Stand-in for iFlytek MSC's SpeechUtility: nothing to set up, since the engines here are the platform's.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
