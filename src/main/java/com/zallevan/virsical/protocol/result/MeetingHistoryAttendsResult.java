/*
 * Result type carrying a list of MeetingHistoryAttends in resObj; the list has no default and
 * stays null until setResObj is called.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.meeting.model.MeetingHistoryAttends;

import java.util.List;

public class MeetingHistoryAttendsResult extends BaseResult {

	private List<MeetingHistoryAttends> resObj;

	public List<MeetingHistoryAttends> getResObj() {
		return resObj;
	}

	public void setResObj(List<MeetingHistoryAttends> resObj) {
		this.resObj = resObj;
	}
}
