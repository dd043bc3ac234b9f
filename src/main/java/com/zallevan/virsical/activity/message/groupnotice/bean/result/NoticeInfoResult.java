/*
 * Reply wrapper that adds a single NoticeInfo payload, resObj, to the status fields inherited from
 * BaseResult.
 */
package com.zallevan.virsical.activity.message.groupnotice.bean.result;

import com.zallevan.virsical.activity.message.groupnotice.bean.NoticeInfo;
import com.zallevan.virsical.protocol.result.BaseResult;

public class NoticeInfoResult extends BaseResult {

	private NoticeInfo resObj;

	public NoticeInfo getResObj() {
		return resObj;
	}

	public void setResObj(NoticeInfo resObj) {
		this.resObj = resObj;
	}
}
