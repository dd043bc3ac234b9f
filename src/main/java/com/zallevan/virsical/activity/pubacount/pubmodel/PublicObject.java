/*
 * Holds a list of PublicAccount entries in resObjs. The list starts empty and stays non-null until
 * setResObjs replaces it.
 */
package com.zallevan.virsical.activity.pubacount.pubmodel;

import java.util.ArrayList;
import java.util.List;

public class PublicObject {
	private List<PublicAccount> resObjs = new ArrayList<>();

	public List<PublicAccount> getResObjs() {
		return resObjs;
	}

	public void setResObjs(List<PublicAccount> resObjs) {
		this.resObjs = resObjs;
	}

}
