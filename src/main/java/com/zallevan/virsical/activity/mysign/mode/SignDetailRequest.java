package com.zallevan.virsical.activity.mysign.mode;

/**
 * 打卡明细查询时间段
 */
public class SignDetailRequest {
	private Long starttime;
	private Long endtime;

	public void setStarttime(Long starttime) {
		this.starttime = starttime;
	}

	public void setEndtime(Long endtime) {
		this.endtime = endtime;
	}
}
