/*
 * Holds one string in resObj, null until set.
 */
package com.zallevan.virsical.model;

public class ShareMessage {
	
	private String resObj;

	public String getResObj() {
		return resObj;
	}

	public void setResObj(String resObj) {
		this.resObj = resObj;
	}

}
