/*
 * Extends BaseCaasResult with a CaasMeetingInfoObj payload that stays null until set.
 */
package com.zallevan.virsical.caas.dto;

public class CallStatusResult extends BaseCaasResult {
	private CaasMeetingInfoObj resObj;

	public CaasMeetingInfoObj getResObj() {
		return resObj;
	}

	public void setResObj(CaasMeetingInfoObj resObj) {
		this.resObj = resObj;
	}
}
