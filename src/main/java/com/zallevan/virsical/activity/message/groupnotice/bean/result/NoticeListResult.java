/*
 * Reply wrapper that adds a list of NoticeInfo, resObjs, to BaseResult; the getter hands back the
 * very list that was set, or null.
 */
package com.zallevan.virsical.activity.message.groupnotice.bean.result;

import com.zallevan.virsical.activity.message.groupnotice.bean.NoticeInfo;
import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

public class NoticeListResult extends BaseResult {

	private List<NoticeInfo> resObjs;

	public List<NoticeInfo> getResObjs() {
		return resObjs;
	}

	public void setResObjs(List<NoticeInfo> resObjs) {
		this.resObjs = resObjs;
	}

}
