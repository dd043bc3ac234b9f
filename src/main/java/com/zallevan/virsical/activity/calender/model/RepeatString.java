/*
 * Holds the parts of a repeat rule as plain fields with no checks, so the values of repeatType,
 * repetition and endType are stored exactly as given.
 */
package com.zallevan.virsical.activity.calender.model;

import java.io.Serializable;

/**
 * 
 * 重复类
 * 
 */
public class RepeatString implements Serializable {

	/**
	 * repeatType is an int with no range check; this class defines no constants for its values.
	 */
	private int repeatType;

	/**
     * 重复间隔
     */
	private int repetition;

	/**
     * 重复结束方式
     */
	private int endType;

	/**
     * 重复日期
     */
	private String repeateTime;

	/**
     * 截止时间
     */
	private String calEndTimeRe;

	/**
     * 重复次数
     */
	private String calEndTimeR;

	public int getRepeatType() {
		return repeatType;
	}

	public void setRepeatType(int repeatType) {
		this.repeatType = repeatType;
	}

	public int getRepetition() {
		return repetition;
	}

	public void setRepetition(int repetition) {
		this.repetition = repetition;
	}

	public int getEndType() {
		return endType;
	}

	public void setEndType(int endType) {
		this.endType = endType;
	}

	public String getRepeateTime() {
		return repeateTime;
	}

	public void setRepeateTime(String repeateTime) {
		this.repeateTime = repeateTime;
	}

	public String getCalEndTimeRe() {
		return calEndTimeRe;
	}

	public void setCalEndTimeRe(String calEndTimeRe) {
		this.calEndTimeRe = calEndTimeRe;
	}

	/**
	 * Both end values are Strings, including the repeat count in calEndTimeR, so callers must
	 * parse them before doing arithmetic.
	 */
	public String getCalEndTimeR() {
		return calEndTimeR;
	}

	public void setCalEndTimeR(String calEndTimeR) {
		this.calEndTimeR = calEndTimeR;
	}

}
