/*
 * Holds one string payload, resObj, inside the data object of an accident response.
 */
package com.zallevan.virsical.protocol.result;

public class AccidentResultObj {
    private String resObj;

    public String getResObj() {
        return resObj;
    }

    public void setResObj(final String resObj) {
        this.resObj = resObj;
    }
}
