/*
 * Result type holding SMSPro entries in data, which starts as an empty ArrayList.
 */
package com.zallevan.virsical.protocol.result;

import java.util.ArrayList;
import java.util.List;

public class SMSResult extends BaseResult {

	private List<SMSPro> data = new ArrayList<SMSPro>();

	public List<SMSPro> getData() {
		return data;
	}

	public void setData(List<SMSPro> data) {
		this.data = data;
	}
}
