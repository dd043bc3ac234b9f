/*
 * Server reply to the device bind check; resObj holds one of three codes: unbound, bound to this
 * device, or bound to another device.
 */
package com.zallevan.virsical.activity.setting.dto;

import com.zallevan.virsical.protocol.result.BaseResult;

public class BindStatusResult extends BaseResult {
    /**
     * 未绑定
     */
    public static final int BIND_NONE = 0;
    /**
     * 已绑定本机
     */
    public static final int BIND_THIS = 1;
    /**
     * 已绑定其他机器
     */
    public static final int BIND_OTHER = -1;

    private int resObj;

    public int getResObj() {
        return resObj;
    }

    public void setResObj(int resObj) {
        this.resObj = resObj;
    }

}
