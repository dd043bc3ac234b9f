package com.zallevan.virsical.message.lottery.dto;

/**
 * Names the two kinds of lottery pass-through message: result publication and status push.
 */
public enum LotteryPassThroughMsgActionType {

	/**
	 * 开奖消息
	 */
	PUBLISHRESULT,

	/**
	 * 推送抽奖参与人数和前三名积分用户消息
	 */
	PUSHSTATUS
}
