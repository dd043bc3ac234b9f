package com.zallevan.virsical.activity.smart.dto;

import java.util.List;

/**
 * iFlytek dictation result: sn sentence number, ls last sentence, ws word slots.
 */
public class XunFeiIATResult {

    private int sn;
    private boolean ls;
    private List<Word> ws;

    public int getSn() {
        return sn;
    }

    public boolean isLs() {
        return ls;
    }

    public List<Word> getWs() {
        return ws;
    }

    public static class Word {

        private List<XunFeiIATWordByScore> cw;

        public List<XunFeiIATWordByScore> getCw() {
            return cw;
        }
    }
}
