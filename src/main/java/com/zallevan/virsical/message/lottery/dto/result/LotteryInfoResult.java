/*
 * Response wrapper that adds a single LotteryInfo payload to the common BaseResult fields. resObj
 * stays null until set.
 */
package com.zallevan.virsical.message.lottery.dto.result;

import com.zallevan.virsical.message.lottery.dto.LotteryInfo;
import com.zallevan.virsical.protocol.result.BaseResult;

public class LotteryInfoResult extends BaseResult {

	/** 返回数据 **/
	private LotteryInfo resObj;

	public LotteryInfo getResObj() {
		return resObj;
	}

	public void setResObj(LotteryInfo resObj) {
		this.resObj = resObj;
	}

}
