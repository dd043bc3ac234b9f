package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

/**
 * Reply of /vclient/assist/parsePage: title, description and image of a web page.
 */
public class UrlMessageResult extends BaseResult {

    private UrlInfo resObj;

    public UrlInfo getResObj() {
        return resObj;
    }

    public static class UrlInfo {

        private String title;
        private String des;
        private String img;

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getImg() {
            return img;
        }
    }
}
