package com.zallevan.virsical.activity.mysign.device.dto;

import java.io.Serializable;

/**
 * 考勤蓝牙信标，principalNum 形如 "uuid|major|minor"
 */
public class IBeaconDeviceDTO implements Serializable {
	private String principalNum;
	private String name;

	public IBeaconDeviceDTO() {
	}

	public IBeaconDeviceDTO(String principalNum) {
		this.principalNum = principalNum;
	}

	public String getPrincipalNum() {
		return principalNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
