/*
 * Carries a BaseResult plus a list of entries whose type is the CalenderQuery from the protocol
 * result package, not the same-named class here; the list starts empty.
 */
package com.zallevan.virsical.activity.calender.model;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 多条日程查询结果类
 * 
 */
public class CalenderQueryResult extends BaseResult {
	
	private List<com.zallevan.virsical.protocol.result.CalenderQuery> cals = new ArrayList<com.zallevan.virsical.protocol.result.CalenderQuery>();

	public List<com.zallevan.virsical.protocol.result.CalenderQuery> getCals() {
		return cals;
	}

	public void setCals(List<com.zallevan.virsical.protocol.result.CalenderQuery> cals) {
		this.cals = cals;
	}

}
