/*
 * Pass-through payload that adds a timestamp and a list of GUnRead entries to the base fields.
 * Each entry pairs a session id and a numeric user message id with an int count named gunread.
 */
package com.zallevan.virsical.model.msg.throwpass;

import java.io.Serializable;
import java.util.List;

public class MessageThrowPassReadCountDTO extends BaseThrowPassMsgDto implements Serializable {
    /**
     * This is the same value as MessageThrowPassRevokeDTO's, which is harmless because
     * serialVersionUID is checked per class.
     */
    private static final long serialVersionUID = -2272225030076265845L;
    private long timeStamp;
    /**
     * Package-private and null until set, so code that reads it must check for null before
     * iterating.
     */
    List<GUnRead> gunreads;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public List<GUnRead> getGunreads() {
        return gunreads;
    }

    public void setGunreads(List<GUnRead> gunreads) {
        this.gunreads = gunreads;
    }


    /**
     * A static nested class, so it can be created and deserialized without an outer instance.
     */
    public static class GUnRead implements Serializable {
        private static final long serialVersionUID = 1668886108102247649L;
        private String sessionId;
        private long userMsgId;
        private int gunread;

        public long getUserMsgId() {
            return userMsgId;
        }

        public void setUserMsgId(long userMsgId) {
            this.userMsgId = userMsgId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public int getGunread() {
            return gunread;
        }

        public void setGunread(int gunread) {
            this.gunread = gunread;
        }
    }
}
