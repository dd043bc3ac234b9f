/*
 * Returns two group ids, gid and whId, wrapped in a nested groupObj held by resObj. groupObj is an
 * inner, non-static class, so each instance keeps a reference to an enclosing GroupData, and
 * creating one needs such an instance, as in outer.new groupObj(). Readers reach the ids through
 * getResObj().getGid() and getResObj().getWhId(), with resObj null until set.
 */
package com.zallevan.virsical.protocol.result;

/**
 * 群组id以及群组审核id返回
 */
public class GroupData {
      //=============================================================================
      //=                                 Params
      //=============================================================================
      private groupObj resObj;

      //=============================================================================
      //=                                 get/set方法
      //=============================================================================

      public groupObj getResObj() {
            return resObj;
      }

      public void setResObj(groupObj resObj) {
            this.resObj = resObj;
      }

      //=============================================================================
      //=                                 内部类
      //=============================================================================

      public class groupObj {
            private String gid;
            private String whId;

            public String getGid() {
                  return gid;
            }

            public void setGid(String gid) {
                  this.gid = gid;
            }

            public String getWhId() {
                  return whId;
            }

            public void setWhId(String whId) {
                  this.whId = whId;
            }
      }
}
