/*
 * Result type that nests the MomentState one level deeper, under data and then resObj.
 */
package com.zallevan.virsical.protocol.result;

public class MomentStateResult extends BaseResult {
	private MomentStateData data;

	public MomentStateData getData() {
		return data;
	}

	public void setData(MomentStateData data) {
		this.data = data;
	}
}
