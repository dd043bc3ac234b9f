package com.zallevan.virsical.protocol.result;

/**
 * One service address: sid is the key, value the base URL.
 */
public class ServerUrl {

    private String sid;
    private String value;

    public String getSid() {
        return sid;
    }

    public String getValue() {
        return value;
    }
}
