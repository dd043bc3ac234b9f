/*
 * Holds one MDMResultObj under resObj, null until set.
 */
package com.zallevan.virsical.model;

public class MDMResultData {

	/**
	 * 结果对象
	 */
	private MDMResultObj resObj;

	public MDMResultObj getResObj() {
		return resObj;
	}

	public void setResObj(MDMResultObj resObj) {
		this.resObj = resObj;
	}
	
}
