/*
 * Response wrapper carrying one string in resObj beside BaseResult's fields.
 */
package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

public class UploadPhotoResult extends BaseResult {
	
	private String resObj;

	public String getResObj() {
		return resObj;
	}

	public void setResObj(String resObj) {
		this.resObj = resObj;
	}

}
