package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

/**
 * Envelope of every server reply: result 0 = ok, 1 = error (msg is shown), 9 = forced logout.
 */
public class BaseResult implements Serializable {

    private int result;

    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
