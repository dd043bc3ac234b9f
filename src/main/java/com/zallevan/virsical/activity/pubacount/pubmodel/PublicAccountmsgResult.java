/*
 * Result type built on BaseResult whose resObj holds a PublicAccountMsgObj with a message list and
 * a menu time.
 */
package com.zallevan.virsical.activity.pubacount.pubmodel;

import com.zallevan.virsical.protocol.result.BaseResult;

public class PublicAccountmsgResult extends BaseResult{
	private PublicAccountMsgObj resObj;

	public PublicAccountMsgObj getResObj() {
		return resObj;
	}

	public void setResObj(PublicAccountMsgObj resObj) {
		this.resObj = resObj;
	}

}
