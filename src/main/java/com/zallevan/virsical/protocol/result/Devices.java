package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

/**
 * An optional meeting-room device.
 */
public class Devices implements Serializable {

    private String deviceId;
    private String deviceName;
    private boolean check;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
