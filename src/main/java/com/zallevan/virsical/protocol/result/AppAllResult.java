/*
 * Response wrapper that adds an AppAllObj data payload to BaseResult; data stays null until set.
 */
package com.zallevan.virsical.protocol.result;

/**
 * <p>
 * 获取应用返回结果
 * </p>
 */
public class AppAllResult extends BaseResult {

    private AppAllObj data;

    public AppAllObj getData() {
        return data;
    }

    public void setData(AppAllObj data) {
        this.data = data;
    }
}
