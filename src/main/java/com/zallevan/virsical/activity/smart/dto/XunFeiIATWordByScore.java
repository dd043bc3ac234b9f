package com.zallevan.virsical.activity.smart.dto;

/**
 * One candidate of a word slot: w the word, sc its score.
 */
public class XunFeiIATWordByScore {

    private String w;
    private double sc;

    public String getW() {
        return w;
    }
}
