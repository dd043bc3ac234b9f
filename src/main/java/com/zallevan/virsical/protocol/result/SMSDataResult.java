/*
 * Holder of SMSPro entries in resObjs, starting empty; unlike the other result types here it does
 * not extend BaseResult.
 */
package com.zallevan.virsical.protocol.result;

import java.util.ArrayList;
import java.util.List;

public class SMSDataResult {

	private List<SMSPro> resObjs = new ArrayList<SMSPro>();

	public List<SMSPro> getResObjs() {
		return resObjs;
	}

	public void setResObjs(List<SMSPro> resObjs) {
		this.resObjs = resObjs;
	}
}
