/*
 * Response wrapper for group search: data holds a GroupSearchObj whose resObjs list carries the
 * matching GroupInfo entries. Unlike that inner list, data has no default and is null until
 * setData runs.
 */
package com.zallevan.virsical.protocol.result;

/**
 * 群组搜索返回
 */
public class GroupSearchResult extends BaseResult {

	//==============================================================================
	//=                                 Params
	//==============================================================================

	/**
	 * 返回的群组
	 */
	private GroupSearchObj data;
	//==============================================================================
	//=                                 get/set方法
	//==============================================================================

	public GroupSearchObj getData() {
		return data;
	}

	public void setData(GroupSearchObj data) {
		this.data = data;
	}
}
