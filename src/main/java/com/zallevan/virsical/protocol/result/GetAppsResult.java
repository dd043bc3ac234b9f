/*
 * Response wrapper holding the App list in resObjs, which has no default and stays null until set.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.model.App;

import java.util.List;

/**
 * 获取企业订阅的应用
 */
public class GetAppsResult extends BaseResult {

   List<App> resObjs;

	public List<App> getResObjs() {
		return resObjs;
	}

	public void setResObjs(List<App> resObjs) {
		this.resObjs = resObjs;
	}
	
}
