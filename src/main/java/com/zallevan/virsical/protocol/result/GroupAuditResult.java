/*
 * Response wrapper whose data field holds a GroupAuditData, so the audit list is read as
 * getData().getResObjs(). data is null until set.
 */
package com.zallevan.virsical.protocol.result;

/**
 * 群组审核请求返回
 */
public class GroupAuditResult extends BaseResult {

      // =============================================================================
      // = Params
      // =============================================================================

      private GroupAuditData data;


      public GroupAuditData getData() {
            return data;
      }

      public void setData(GroupAuditData data) {
            this.data = data;
      }


}
