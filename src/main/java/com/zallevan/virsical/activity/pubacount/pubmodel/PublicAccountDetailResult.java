/*
 * Result type built on BaseResult that carries one PublicAccount in its resObj field.
 */
package com.zallevan.virsical.activity.pubacount.pubmodel;

import com.zallevan.virsical.protocol.result.BaseResult;

public class PublicAccountDetailResult extends BaseResult{
	private PublicAccount resObj;

	public PublicAccount getResObj() {
		return resObj;
	}

	public void setResObj(PublicAccount resObj) {
		this.resObj = resObj;
	}
}
