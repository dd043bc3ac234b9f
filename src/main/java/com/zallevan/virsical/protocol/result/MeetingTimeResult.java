/*
 * Result type carrying a list of MeetingUsedTime entries in resObj, with no default list, so it is
 * null until set.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.meeting.model.MeetingUsedTime;

import java.util.List;

public class MeetingTimeResult extends BaseResult{

	private List<MeetingUsedTime> resObj;

	public List<MeetingUsedTime> getResObj() {
		return resObj;
	}

	public void setResObj(List<MeetingUsedTime> resObj) {
		this.resObj = resObj;
	}
}
