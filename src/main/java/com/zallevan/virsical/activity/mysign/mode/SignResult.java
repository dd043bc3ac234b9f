/*
 * BaseResult whose payload is a single SignResObj, null until it is set.
 */
package com.zallevan.virsical.activity.mysign.mode;

import com.zallevan.virsical.protocol.result.BaseResult;

public class SignResult extends BaseResult {

	private SignResObj resObj;

	public SignResObj getResObj() {
		return resObj;
	}

	public void setResObj(SignResObj resObj) {
		this.resObj = resObj;
	}

}
