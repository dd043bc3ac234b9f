package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

/**
 * A user the calendar is shared with.
 */
public class CalenderShare implements Serializable {

    private String userID;

    public String getUserID() {
        return userID;
    }
}
