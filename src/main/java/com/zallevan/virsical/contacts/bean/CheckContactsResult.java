/*
 * Response holder for a contacts check, extending BaseResult with one payload object. The nested
 * CheckContactsObj carries a url, a mode int, a long timestamp and a ContactsIncreData holding
 * user and department changes. All of these are set and read through plain accessors with no
 * validation, so a missing part simply stays null or zero.
 */
package com.zallevan.virsical.contacts.bean;

import com.zallevan.virsical.protocol.result.BaseResult;

/**
 * 联系人增量数据返回结果
 */
public class CheckContactsResult extends BaseResult {

    /**
     * MODE_FULL and MODE_PATCH are the values meant for CheckContactsObj.mode; setMode accepts any
     * int, so readers compare against these.
     */
    public static final int MODE_FULL = 0;

    public static final int MODE_PATCH = 1;

    private CheckContactsObj resObj;

    public CheckContactsObj getResObj() {
        return resObj;
    }

    public void setResObj(CheckContactsObj resObj) {
        this.resObj = resObj;
    }

    public static class CheckContactsObj {

        private String url;

        private int mode;

        private long timeStamp;

        private ContactsIncreData increData;

        public ContactsIncreData getIncreData() {
            return increData;
        }

        public void setIncreData(ContactsIncreData increData) {
            this.increData = increData;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
