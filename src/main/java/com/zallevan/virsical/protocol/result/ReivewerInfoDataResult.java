/*
 * Result type holding ReivewerInfoData entries in resObjs, which starts as an empty ArrayList
 * rather than null.
 */
package com.zallevan.virsical.protocol.result;

import java.util.ArrayList;
import java.util.List;

public class ReivewerInfoDataResult extends BaseResult {

	private List<ReivewerInfoData> resObjs = new ArrayList<ReivewerInfoData>();

	public List<ReivewerInfoData> getResObjs() {
		return resObjs;
	}

	public void setResObjs(List<ReivewerInfoData> resObjs) {
		this.resObjs = resObjs;
	}
}
