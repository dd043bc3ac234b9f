/*
 * BaseResult whose payload is an AtteSigns. Its getAllSignData gives the payload's two lists
 * merged and sorted by creation time.
 */
package com.zallevan.virsical.activity.mysign.mode;

import com.zallevan.virsical.protocol.result.BaseResult;

public class UserDayInfoResult extends BaseResult {

	private AtteSigns resObj;

	public AtteSigns getResObj() {
		return resObj;
	}

	public void setResObj(AtteSigns resObj) {
		this.resObj = resObj;
	}

}
