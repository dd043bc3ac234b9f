/*
 * Response listing which group members have and have not read a group message. resObj holds a
 * GroupMessageUnReadRes with two Member lists, read as getResObj().getReadList() and
 * getResObj().getUnreadList(). Neither list has a default, so both lists, and resObj itself, are
 * null until set. GroupMessageUnReadRes is static nested, so it can be created without an outer
 * instance.
 */
package com.zallevan.virsical.protocol.result;

import java.util.List;

/**
 * 群消息未读结果
 */
public class GroupMessageUnReadResult extends BaseResult {

  //=============================================================================
  //=                                 Params
  //=============================================================================

  /**
   * resObj
   */
  private GroupMessageUnReadRes resObj;

  //=============================================================================
  //=                                 get/set方法
  //=============================================================================

  public GroupMessageUnReadRes getResObj() {
    return resObj;
  }

  public void setResObj(GroupMessageUnReadRes resObj) {
    this.resObj = resObj;
  }

  //=============================================================================
  //=                                 内部类
  //=============================================================================

  public static class GroupMessageUnReadRes {
    private List<Member> readList; //已读
    private List<Member> unreadList;//未读

    public List<Member> getReadList() {
      return readList;
    }

    public void setReadList(List<Member> readList) {
      this.readList = readList;
    }

    public List<Member> getUnreadList() {
      return unreadList;
    }

    public void setUnreadList(List<Member> unreadList) {
      this.unreadList = unreadList;
    }
  }
}
