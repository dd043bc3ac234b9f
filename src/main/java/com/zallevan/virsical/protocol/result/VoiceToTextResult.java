/*
 * Result type whose resObj holds one ResObjBean, null until set; the bean pairs an int message id
 * with a text string.
 */
package com.zallevan.virsical.protocol.result;

public class VoiceToTextResult extends BaseResult {

	private ResObjBean resObj;

	public ResObjBean getResObj() {
		return resObj;
	}

	public void setResObj(ResObjBean resObj) {
		this.resObj = resObj;
	}

	/**
	 * Static nested, so it can be created without a VoiceToTextResult instance; userMsgId reads 0
	 * and text null until set.
	 */
	public static class ResObjBean {
		private int userMsgId;
		private String text;

		public int getUserMsgId() {
			return userMsgId;
		}

		public void setUserMsgId(int userMsgId) {
			this.userMsgId = userMsgId;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
