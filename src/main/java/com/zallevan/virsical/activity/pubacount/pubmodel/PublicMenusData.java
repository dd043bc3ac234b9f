/*
 * Wraps a PublicMenusObj in resObj, one level of the menu result.
 */
package com.zallevan.virsical.activity.pubacount.pubmodel;

public class PublicMenusData {
	private PublicMenusObj resObj;

	public PublicMenusObj getResObj() {
		return resObj;
	}

	public void setResObj(PublicMenusObj resObj) {
		this.resObj = resObj;
	}
	

}
