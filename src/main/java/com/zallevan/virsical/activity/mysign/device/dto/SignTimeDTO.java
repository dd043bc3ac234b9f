package com.zallevan.virsical.activity.mysign.device.dto;

import android.support.annotation.NonNull;

/**
 * 一个班次的签到时间（毫秒）：上班、下班，以及本班次的最晚时间
 */
public class SignTimeDTO implements Comparable<SignTimeDTO> {
	private long startTime;
	private long endTime;
	private long lastTime;

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getLastTime() {
		return lastTime;
	}

	@Override
	public int compareTo(@NonNull SignTimeDTO another) {
		return startTime < another.startTime ? -1 : (startTime == another.startTime ? 0 : 1);
	}
}
