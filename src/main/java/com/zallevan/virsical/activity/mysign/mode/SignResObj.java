package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;

/**
 * 打卡结果：当天打卡数据、最新考勤状态，以及状态是否改变
 */
public class SignResObj implements Serializable {
	private AtteSigns dailyatte;
	private SignStatus status;
	private boolean statusChanged;

	public AtteSigns getDailyatte() {
		return dailyatte;
	}

	public SignStatus getStatus() {
		return status;
	}

	public boolean isStatusChanged() {
		return statusChanged;
	}
}
