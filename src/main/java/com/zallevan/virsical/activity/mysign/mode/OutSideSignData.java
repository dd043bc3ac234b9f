package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;

/**
 * 团队外出打卡记录
 */
public class OutSideSignData implements Serializable {
	private long id;
	private String checkerRealName;
	private long signTime;
	private String address;
	private boolean confirm;
	private Coordinate coordinate;

	public long getId() {
		return id;
	}

	public String getCheckerRealName() {
		return checkerRealName;
	}

	public long getSignTime() {
		return signTime;
	}

	public String getAddress() {
		return address;
	}

	public boolean isConfirm() {
		return confirm;
	}

	public void setConfirm(boolean confirm) {
		this.confirm = confirm;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}
}
