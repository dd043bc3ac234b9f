/*
 * Extends BaseResult with a TempUserDTO payload; ExternalUserService treats a null getResObj as a
 * failed guest login.
 */
package com.zallevan.virsical.caas.external;

import com.zallevan.virsical.protocol.result.BaseResult;

public class TempUserResult extends BaseResult {
	private TempUserDTO resObj;

	public TempUserDTO getResObj() {
		return resObj;
	}

	public void setResObj(TempUserDTO resObj) {
		this.resObj = resObj;
	}
}
