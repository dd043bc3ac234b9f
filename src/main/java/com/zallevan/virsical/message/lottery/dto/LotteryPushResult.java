/*
 * Serializable payload telling one user the draw result of a lottery in a group: the lottery id,
 * the group id and whether this user won. It carries no winner list; only the caller's own win
 * flag is included.
 */
package com.zallevan.virsical.message.lottery.dto;

import java.io.Serializable;

public class LotteryPushResult implements Serializable {

	private static final long serialVersionUID = -2558601309965554686L;

	/** 抽奖id **/
	private long lotteryId;
	/** 群组id **/
	private String groupId;
	/** 中奖标志(0-未中奖,1-中奖) **/
	private int winFlag;

	/**
	 * Only the "won" code has a constant, so code testing winFlag compares against 1.
	 */
	public final static int WIN_FLAG_YES = 1;

	public long getLotteryId() {
		return lotteryId;
	}

	public void setLotteryId(long lotteryId) {
		this.lotteryId = lotteryId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getWinFlag() {
		return winFlag;
	}

	public void setWinFlag(int winFlag) {
		this.winFlag = winFlag;
	}

}
