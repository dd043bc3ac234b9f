package com.zallevan.virsical.activity.mysign.device.dto;

import java.io.Serializable;

/**
 * 蓝牙门禁：deviceId 含门禁信标的 proximityUuid，readDeviceId 为扫描到的门锁id
 */
public class BlueUnlockDTO implements Serializable {
	private String deviceId;
	private String readDeviceId;

	public String getDeviceId() {
		return deviceId;
	}

	public String getReadDeviceId() {
		return readDeviceId;
	}
}
