/*
 * Wrapper that holds one MomentState in resObj, which is null until set.
 */
package com.zallevan.virsical.protocol.result;

public class MomentStateData {

	private MomentState resObj;

	public MomentStateData() {
		super();
	}

	public MomentState getResObj() {
		return resObj;
	}

	public void setResObj(MomentState resObj) {
		this.resObj = resObj;
	}
}
