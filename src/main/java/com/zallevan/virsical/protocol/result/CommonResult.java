/*
 * Response wrapper that adds a CommonObj data payload to BaseResult; data is null until set.
 */
package com.zallevan.virsical.protocol.result;

/**
 * <p>
 * 关注 返回结果
 * </p>
 */
public class CommonResult extends BaseResult {
    private CommonObj data;

    public CommonObj getData() {
        return data;
    }

    public void setData(CommonObj data) {
        this.data = data;
    }
}
