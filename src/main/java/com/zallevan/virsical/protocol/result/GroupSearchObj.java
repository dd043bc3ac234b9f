/*
 * Holds the groups returned by a group search in resObjs, which starts as an empty list and so is
 * non-null until replaced. GroupSearchResult carries it in its data field, so results are read as
 * getData().getResObjs().
 */
package com.zallevan.virsical.protocol.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组搜索返回
 */
public class GroupSearchObj {
	//==============================================================================
	//=                                 Params
	//==============================================================================

	/**
	 * 返回的群组
	 */
	private List<GroupInfo> resObjs = new ArrayList<GroupInfo>();
	//==============================================================================
	//=                                 get/set方法
	//==============================================================================

	public List<GroupInfo> getResObjs() {
		return resObjs;
	}

	public void setResObjs(List<GroupInfo> resObjs) {
		this.resObjs = resObjs;
	}
}
