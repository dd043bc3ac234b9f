/*
 * Response type that nests its payload two levels deep: BaseResult carries data, and data carries
 * a single AuthorUserInfo in resObj.
 */
package com.zallevan.virsical.protocol.result;

public class AuthorUserInfoResult extends BaseResult {
    private AuthorUserInfoData data;

    public AuthorUserInfoData getData() {
        return data;
    }

    public void setData(AuthorUserInfoData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer AuthorUserInfoResult instance.
     */
    public static class AuthorUserInfoData {

        private AuthorUserInfo resObj;

        public AuthorUserInfo getResObj() {
            return resObj;
        }

        public void setResObj(AuthorUserInfo resObj) {
            this.resObj = resObj;
        }
    }
}
