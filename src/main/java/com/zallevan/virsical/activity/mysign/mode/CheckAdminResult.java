/*
 * Server result on top of BaseResult whose payload resObj is a single String.
 */
package com.zallevan.virsical.activity.mysign.mode;

import com.zallevan.virsical.protocol.result.BaseResult;

public class CheckAdminResult  extends BaseResult {

	private String resObj;

	public String getResObj() {
		return resObj;
	}

	public void setResObj(String resObj) {
		this.resObj = resObj;
	}

}
