package com.zallevan.virsical.activity.mysign.device.dto;

import java.io.Serializable;

/**
 * 考勤Wi-Fi
 */
public class OfficeWifiDTO implements Serializable {
	private String ssid;
	private String macAddr;
	private String name;

	public String getSsid() {
		return ssid;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
