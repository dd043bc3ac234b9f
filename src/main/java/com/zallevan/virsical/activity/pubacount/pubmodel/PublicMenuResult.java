/*
 * Result type built on BaseResult that carries a PublicMenusData in its data field.
 */
package com.zallevan.virsical.activity.pubacount.pubmodel;

import com.zallevan.virsical.protocol.result.BaseResult;

public class PublicMenuResult extends BaseResult {
	private PublicMenusData data;

	public PublicMenusData getData() {
		return data;
	}

	public void setData(PublicMenusData data) {
		this.data = data;
	}
}
