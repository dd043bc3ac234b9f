/*
 * Serializable payload for a live lottery status update in a group, carrying the participant count
 * and the top-three score list. It is the data side of the PUSHSTATUS action.
 */
package com.zallevan.virsical.message.lottery.dto;

import java.io.Serializable;
import java.util.List;

public class LotteryPushStatus implements Serializable {

	private static final long serialVersionUID = 874942359267784941L;

	/** 抽奖id **/
	private int lotteryId;
	/** 群组id **/
	private String groupId;
	/** 参与人数 **/
	private int joinUserCount;
	/** 积分排名前三的列表 **/
	private List<TopScoreUserInfo> topScoreUserList;

	public int getLotteryId() {
		return lotteryId;
	}

	public void setLotteryId(int lotteryId) {
		this.lotteryId = lotteryId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getJoinUserCount() {
		return joinUserCount;
	}

	public void setJoinUserCount(int joinUserCount) {
		this.joinUserCount = joinUserCount;
	}

	/**
	 * Returns the stored list reference, not a copy, and may be null if never set.
	 */
	public List<TopScoreUserInfo> getTopScoreUserList() {
		return topScoreUserList;
	}

	public void setTopScoreUserList(List<TopScoreUserInfo> topScoreUserList) {
		this.topScoreUserList = topScoreUserList;
	}

}
