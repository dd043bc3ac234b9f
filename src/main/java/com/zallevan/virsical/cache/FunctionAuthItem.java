package com.zallevan.virsical.cache;

import java.io.Serializable;

/**
 * One function switch of the account: which function (index) and its state (1 = allowed).
 */
public class FunctionAuthItem implements Serializable {
    private int index;
    private int state;

    public int getIndex() {
        return index;
    }

    public int getState() {
        return state;
    }
}
