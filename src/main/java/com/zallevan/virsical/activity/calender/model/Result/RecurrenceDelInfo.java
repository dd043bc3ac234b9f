package com.zallevan.virsical.activity.calender.model.Result;

import java.io.Serializable;

/**
 * 重复日程中被删除的一次（从 delTime 起删除）
 */
public class RecurrenceDelInfo implements Serializable {
	private long scheduleId;
	private long delTime;
}
