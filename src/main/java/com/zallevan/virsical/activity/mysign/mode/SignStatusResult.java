/*
 * BaseResult whose payload is one SignStatus, null until it is set.
 */
package com.zallevan.virsical.activity.mysign.mode;

import com.zallevan.virsical.protocol.result.BaseResult;

public class SignStatusResult extends BaseResult {
	private SignStatus resObj;

	public SignStatus getResObj() {
		return resObj;
	}

	public void setResObj(SignStatus resObj) {
		this.resObj = resObj;
	}

}
