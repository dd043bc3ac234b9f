/*
 * Result type whose resObj payload is a single MeetingRoomZone, which stays null until set.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.meeting.model.MeetingRoomZone;

public class MeetingRoomResult extends BaseResult{

	private MeetingRoomZone resObj;

	public MeetingRoomZone getResObj() {
		return resObj;
	}

	public void setResObj(MeetingRoomZone resObj) {
		this.resObj = resObj;
	}
}
