/*
 * Wraps a BaseResult with one protocol-layer CalenderQuery in resObj, which is null until
 * setResObj is called.
 */
package com.zallevan.virsical.activity.calender.model.Result;

import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.CalenderQuery;

public class CalenderDetailResult extends BaseResult {

	private CalenderQuery resObj;

	public CalenderQuery getResObj() {
		return resObj;
	}

	public void setResObj(CalenderQuery resObj) {
		this.resObj = resObj;
	}

}
