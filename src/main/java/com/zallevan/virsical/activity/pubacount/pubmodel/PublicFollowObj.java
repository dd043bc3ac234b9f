/*
 * Wraps a single PublicFollow in the resObj field with plain accessors.
 */
package com.zallevan.virsical.activity.pubacount.pubmodel;

public class PublicFollowObj {
	private PublicFollow resObj;

	public PublicFollow getResObj() {
		return resObj;
	}

	public void setResObj(PublicFollow resObj) {
		this.resObj = resObj;
	}
	
}
