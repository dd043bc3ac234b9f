/*
 * Wraps a BaseResult with one CalenderSearch in resObj, which stays null until setResObj is
 * called.
 */
package com.zallevan.virsical.activity.calender.model.Result;

import com.zallevan.virsical.protocol.result.BaseResult;

public class CalenderSearchResult extends BaseResult {

	private CalenderSearch resObj;

	public CalenderSearch getResObj() {
		return resObj;
	}

	public void setResObj(CalenderSearch resObj) {
		this.resObj = resObj;
	}

}
