package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;

/**
 * 打卡原始数据：蓝牙为信标编号，Wi-Fi 为名称和mac，定位为经纬度
 */
public class LocData implements Serializable {
	private String name;
	private String mac;
	private String nameOrAddr;
	private String lat;
	private String lng;

	public String getName() {
		return name;
	}

	public String getMac() {
		return mac;
	}

	public String getNameOrAddr() {
		return nameOrAddr;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
