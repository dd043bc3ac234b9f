/*
 * Serializable data holder describing one lottery in a group, as the lottery DTOs in this package
 * carry it. It holds the lottery's identity, title, prize count and open time, the open state, and
 * the join and win flags. It also holds the participant count, the winner id list and the
 * top-scoring users list. The open state and the two flags are plain int codes that match the
 * public constants below. The class only stores values through getters and setters and does no
 * validation, so any int or null list set by a caller is kept as given.
 */
package com.zallevan.virsical.message.lottery.dto;

import java.io.Serializable;
import java.util.List;

public class LotteryInfo implements Serializable {

	/**
	 * Fixed serialization id: changing it makes instances serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2575350732617231059L;

	/** 抽奖 **/
	private long lotteryId;
	/** 群组id **/
	private String groupId;
	/** 标题 **/
	private String title;
	/** 奖品数量 **/
	private int prizeCount;
	/** 开奖时间 **/
	private long openTime;
	/** 开奖状态，openState 0-未开奖，1-开奖 **/
	private int openState;
	/** 参与标志，0-未参与，1-参与 **/
	private int joinFlag;
	/** 中奖标志，中奖标志(0-未中奖,1-中奖) **/
	private int winFlag;
	/** timeDiff 时间差，开奖时间距离当前客户端系统时间的毫秒数   **/
	private long timeDiff;
	/** icon 红包icon头像  **/
	private String icon;
	/** 创建人id */
	private String creatorUserId;
	/** 创建时间, 秒 */
	private int createTime;
	/** 参与人数 **/
	private int joinUserCount;
	/** 中奖人列表 **/
	private List<String> winUserList;
	/** 积分排名前三的用户列表 **/
	private List<TopScoreUserInfo> topScoreUserList;

	/**
	 * Values for openState: 0 before the draw, 1 once it has been drawn.
	 */
	public static final int STATUS_NOT_START = 0;
	public static final int STATUS_FINISH = 1;

	/** 中奖标志-未中奖 **/
	public final static int WIN_TYPE_NO = 0;
	/** 中奖标志-中奖 **/
	public final static int WIN_TYPE_YES = 1;

	/** 参与标志-未参与 **/
	public final static int JOIN_TYPE_OUT = 0;
	/** 参与标志-参与 **/
	public final static int JOIN_TYPE_IN = 1;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPrizeCount() {
		return prizeCount;
	}

	public void setPrizeCount(int prizeCount) {
		this.prizeCount = prizeCount;
	}

	public long getOpenTime() {
		return openTime;
	}

	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}

	public int getOpenState() {
		return openState;
	}

	public void setOpenState(int openState) {
		this.openState = openState;
	}

	public int getJoinFlag() {
		return joinFlag;
	}

	public void setJoinFlag(int joinFlag) {
		this.joinFlag = joinFlag;
	}

	public int getWinFlag() {
		return winFlag;
	}

	public void setWinFlag(int winFlag) {
		this.winFlag = winFlag;
	}

	public long getTimeDiff() {
		return timeDiff;
	}

	public void setTimeDiff(long timeDiff) {
		this.timeDiff = timeDiff;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * createTime is an int counted in seconds, while openTime and timeDiff are longs, so
	 * converting between them needs an explicit unit change.
	 */
	public int getCreateTime() {
		return createTime;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public String getCreatorUserId() {
		return creatorUserId;
	}

	public void setCreatorUserId(String creatorUserId) {
		this.creatorUserId = creatorUserId;
	}

	public int getJoinUserCount() {
		return joinUserCount;
	}

	public void setJoinUserCount(int joinUserCount) {
		this.joinUserCount = joinUserCount;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this object.
	 */
	public List<String> getWinUserList() {
		return winUserList;
	}

	public void setWinUserList(List<String> winUserList) {
		this.winUserList = winUserList;
	}

	/**
	 * Same as the winner list: the stored reference is handed out, not a copy, and may be null if
	 * never set.
	 */
	public List<TopScoreUserInfo> getTopScoreUserList() {
		return topScoreUserList;
	}

	public void setTopScoreUserList(List<TopScoreUserInfo> topScoreUserList) {
		this.topScoreUserList = topScoreUserList;
	}

}
