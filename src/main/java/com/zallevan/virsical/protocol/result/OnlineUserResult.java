/*
 * Result type holding a list of OnlineUser entries in data, which has no default and is null until
 * set.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.Contact;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserResult extends BaseResult {

	private List<OnlineUser> data;

	public List<OnlineUser> getData() {
		return data;
	}

	public void setData(List<OnlineUser> data) {
		this.data = data;
	}

	/**
	 * Walks data, so data must be non-null before this is called; the list it returns is a new,
	 * empty ArrayList.
	 */
	public List<Contact> getContactsList() {
		StringBuffer buf = new StringBuffer();
		for (OnlineUser user : data) {
			buf.append(",");
			buf.append(user.getUserId());
		}

		List<Contact> ret = new ArrayList<Contact>();

		return ret;
	}
}
