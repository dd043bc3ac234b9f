package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

/**
 * Reply of /vclient/version/last: the newest client version, or none.
 */
public class AppVersionResult extends BaseResult {

    private AppVersionResObj resObj;

    public AppVersionResObj getResObj() {
        return resObj;
    }

    public static class AppVersionResObj {

        private String version;
        private String url;
        private String description;
        private boolean force;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }

        public boolean isForce() {
            return force;
        }
    }
}
