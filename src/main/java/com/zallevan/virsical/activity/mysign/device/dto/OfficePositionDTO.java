package com.zallevan.virsical.activity.mysign.device.dto;

import com.zallevan.virsical.activity.mysign.mode.Coordinate;

import java.io.Serializable;

/**
 * 考勤地点
 */
public class OfficePositionDTO implements Serializable {
	private Coordinate coordinate;

	public Coordinate getCoordinate() {
		return coordinate;
	}
}
