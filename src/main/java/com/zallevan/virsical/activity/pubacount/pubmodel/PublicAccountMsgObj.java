/*
 * Holds a list of PublicAccountMsg entries together with a menulastUpdTime value stored as a long.
 * The list starts empty, so getDatas returns a non-null list until setDatas replaces it.
 */
package com.zallevan.virsical.activity.pubacount.pubmodel;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountMsgObj {
	private long menulastUpdTime;
	private List<PublicAccountMsg> datas = new ArrayList<>();

	public List<PublicAccountMsg> getDatas() {
		return datas;
	}

	public void setDatas(List<PublicAccountMsg> datas) {
		this.datas = datas;
	}

	public void setMenulastUpdTime(long menulastUpdTime) {
		this.menulastUpdTime = menulastUpdTime;
	}

	public long getMenulastUpdTime() {
		return menulastUpdTime;
	}
	
}
