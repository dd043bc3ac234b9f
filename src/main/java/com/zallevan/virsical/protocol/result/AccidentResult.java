/*
 * Response wrapper that adds one AccidentResultObj data payload to BaseResult; data stays null
 * until set.
 */
package com.zallevan.virsical.protocol.result;

/**
 * 获取异常消息
 */
public class AccidentResult extends BaseResult {
    private AccidentResultObj data;

    public AccidentResultObj getData() {
        return data;
    }

    public void setData(AccidentResultObj data) {
        this.data = data;
    }
}
