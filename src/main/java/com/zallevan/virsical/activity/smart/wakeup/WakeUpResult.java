package com.zallevan.virsical.activity.smart.wakeup;

/**
 * iFlytek wake-up result: sst session type, id wake word index, score confidence.
 */
public class WakeUpResult {

    private String sst;
    private int id;
    private int score;
}
