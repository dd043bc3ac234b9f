/*
 * BaseResult whose payload is a list of TeamCopyObj.
 */
package com.zallevan.virsical.activity.mysign.mode;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class TeamCopyObjResult extends BaseResult {
	/**
	 * The field starts as an empty list, so it is non-null until setResObj replaces it.
	 */
	private List<TeamCopyObj> resObj = new ArrayList<TeamCopyObj>();

	public List<TeamCopyObj> getResObj() {
		return resObj;
	}

	public void setResObj(List<TeamCopyObj> resObj) {
		this.resObj = resObj;
	}

}
