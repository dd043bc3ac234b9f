/*
 * Response wrapper with one string resObj; that field is package-private rather than private.
 */
package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

public class PersonalNewPhotoResult extends BaseResult {
	
	String resObj;

	public String getResObj() {
		return resObj;
	}

	public void setResObj(String resObj) {
		this.resObj = resObj;
	}

}
