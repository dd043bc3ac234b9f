/*
 * Wraps the schedule response. updateConfigs stores resObj, and saves its scheduleTimestamp only
 * when resObj is non-null.
 */
package com.zallevan.virsical.activity.mysign.device.dto;

import com.zallevan.virsical.protocol.result.BaseResult;

/**
 * 获取签到时间结果
 */
public class SignScheduleResult extends BaseResult {
	private SignScheduleDTO resObj;

	public SignScheduleDTO getResObj() {
		return resObj;
	}

	public void setResObj(SignScheduleDTO resObj) {
		this.resObj = resObj;
	}
}
