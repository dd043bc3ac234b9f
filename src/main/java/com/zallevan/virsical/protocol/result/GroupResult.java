/*
 * Response wrapper holding one GroupInfo in resObj, null until set.
 */
package com.zallevan.virsical.protocol.result;

/**
 * 群组信息
 */
public class GroupResult extends BaseResult {

  private GroupInfo resObj;

  public GroupInfo getResObj() {
    return resObj;
  }

  public void setResObj(GroupInfo resObj) {
    this.resObj = resObj;
  }

}
