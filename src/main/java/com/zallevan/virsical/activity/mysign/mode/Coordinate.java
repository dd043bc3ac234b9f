package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;

/**
 * 坐标信息
 */
public class Coordinate implements Serializable {
	private double lat;
	private double lng;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
