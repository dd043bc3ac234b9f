package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

/**
 * One option of a free-form select field.
 */
public class CustomSelected implements Serializable {

    private String subId;
    private String subName;

    public String getSubId() {
        return subId;
    }

    public String getSubName() {
        return subName;
    }
}
