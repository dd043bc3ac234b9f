// Stand-in for iFlytek MSC's LexiconListener: told the outcome of a lexicon update.
package com.iflytek.cloud;

public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
