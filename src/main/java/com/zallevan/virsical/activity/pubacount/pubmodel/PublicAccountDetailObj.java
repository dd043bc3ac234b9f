/*
 * Wraps a single PublicAccount in the resObj field with plain accessors.
 */
package com.zallevan.virsical.activity.pubacount.pubmodel;

public class PublicAccountDetailObj {

	private PublicAccount resObj;

	public PublicAccount getResObj() {
		return resObj;
	}

	public void setResObj(PublicAccount resObj) {
		this.resObj = resObj;
	}

}
