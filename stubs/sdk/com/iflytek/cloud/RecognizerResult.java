// Stand-in for iFlytek MSC's RecognizerResult: one dictation result as JSON {"sn","ls","ws":[{"cw":[{"w"}]}]}.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
