package com.zallevan.virsical.activity.author.result;

/**
 * Reply of the app check: the requesting app's logo, name and description.
 */
public class VerifyAppInfoResult {
    private AppInfoResult data;

    public AppInfoResult getData() {
        return data;
    }

    public static class AppInfoResult {
        private AppInfoData resObj;

        public AppInfoData getResObj() {
            return resObj;
        }

        public static class AppInfoData {
            private String appLogo;
            private String appName;
            private String appBrief;

            public String getAppLogo() {
                return appLogo;
            }

            public String getAppName() {
                return appName;
            }

            public String getAppBrief() {
                return appBrief;
            }
        }
    }
}
