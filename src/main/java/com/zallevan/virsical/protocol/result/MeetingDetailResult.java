/*
 * Result type whose resObj payload is a single MeetingInfo, left null until set, alongside what
 * BaseResult carries.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.meeting.model.MeetingInfo;

public class MeetingDetailResult extends BaseResult {

	private MeetingInfo resObj;

	public MeetingInfo getResObj() {
		return resObj;
	}

	public void setResObj(MeetingInfo resObj) {
		this.resObj = resObj;
	}
}
