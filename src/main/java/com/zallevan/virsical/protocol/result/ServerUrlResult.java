/*
 * Result type holding ServerUrl entries in data, starting as an empty ArrayList.
 */
package com.zallevan.virsical.protocol.result;

import java.util.ArrayList;
import java.util.List;

public class ServerUrlResult extends BaseResult {

	private List<ServerUrl> data = new ArrayList<ServerUrl>();

	public List<ServerUrl> getData() {
		return data;
	}

	public void setData(List<ServerUrl> data) {
		this.data = data;
	}
}
