/*
 * Pairs a String reusult with a MsgDataObj payload. Unlike the result types beside it, this class
 * does not extend BaseResult.
 */
package com.zallevan.virsical.activity.mysign.mode;

public class DetailMessageResult {
	private String reusult;
	private MsgDataObj data;
	public String getReusult() {
		return reusult;
	}
	public void setReusult(String reusult) {
		this.reusult = reusult;
	}
	public MsgDataObj getData() {
		return data;
	}
	public void setData(MsgDataObj data) {
		this.data = data;
	}
	
}
