/*
 * Response wrapper holding a list of GroupInfo in resObjs, initialized empty so it is non-null
 * until replaced.
 */
package com.zallevan.virsical.protocol.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组信息结果
 */
public class GroupsResult extends BaseResult {

  private List<GroupInfo> resObjs = new ArrayList<GroupInfo>();


public List<GroupInfo> getResObjs() {
	return resObjs;
}


public void setResObjs(List<GroupInfo> resObjs) {
	this.resObjs = resObjs;
}

}
