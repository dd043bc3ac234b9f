/*
 * Response wrapper carrying one PasswordPolicy in resObj alongside BaseResult's fields.
 */
package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

public class PasswordPolicyResult extends BaseResult {

	private PasswordPolicy resObj;

	public PasswordPolicy getResObj() {
		return resObj;
	}

	public void setResObj(PasswordPolicy resObj) {
		this.resObj = resObj;
	}

}
