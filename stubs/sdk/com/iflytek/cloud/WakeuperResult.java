// Stand-in for iFlytek MSC's WakeuperResult: one wake-up result as text.
package com.iflytek.cloud;

public class WakeuperResult {
    private final String resultString;

    WakeuperResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
