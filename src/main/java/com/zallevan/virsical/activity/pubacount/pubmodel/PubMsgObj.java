/*
 * Wraps a single PublicAccountMsg in the resObj field with plain accessors.
 */
package com.zallevan.virsical.activity.pubacount.pubmodel;

public class PubMsgObj {
	private PublicAccountMsg resObj;

	public PublicAccountMsg getResObj() {
		return resObj;
	}

	public void setResObj(PublicAccountMsg resObj) {
		this.resObj = resObj;
	}

}
