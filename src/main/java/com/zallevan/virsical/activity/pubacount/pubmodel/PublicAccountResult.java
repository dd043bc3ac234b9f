package com.zallevan.virsical.activity.pubacount.pubmodel;

import com.zallevan.virsical.protocol.result.BaseResult;

/**
 * Public account list: data.resObjs.
 */
public class PublicAccountResult extends BaseResult {
	private PublicObject data;

	public PublicObject getData() {
		return data;
	}
}
