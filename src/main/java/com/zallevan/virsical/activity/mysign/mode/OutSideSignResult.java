/*
 * BaseResult whose payload is a list of OutSideSignData.
 */
package com.zallevan.virsical.activity.mysign.mode;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class OutSideSignResult extends BaseResult {
	
	/**
	 * The field starts as an empty list, so getResObj returns non-null unless setResObj is passed
	 * null.
	 */
	private List<OutSideSignData> resObj = new ArrayList<OutSideSignData>();

	public List<OutSideSignData> getResObj() {
		return resObj;
	}

	public void setResObj(List<OutSideSignData> resObj) {
		this.resObj = resObj;
	}
	
}
