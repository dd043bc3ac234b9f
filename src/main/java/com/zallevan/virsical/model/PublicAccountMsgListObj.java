/*
 * Holds a list of PublicAccountMsgList items that starts empty, so reads before any setter return
 * an empty list.
 */
package com.zallevan.virsical.model;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountMsgListObj {

	private List<PublicAccountMsgList> resObjs = new ArrayList<>();

	public List<PublicAccountMsgList> getResObjs() {
		return resObjs;
	}

	public void setResObjs(List<PublicAccountMsgList> resObjs) {
		this.resObjs = resObjs;
	}

}
