/*
 * Holds the group audit list in resObjs, which starts as an empty list and so is non-null until
 * setResObjs replaces it. It does not extend BaseResult; GroupAuditResult carries it in its data
 * field.
 */
package com.zallevan.virsical.protocol.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组审核列表
 */
public class GroupAuditData {

      // =============================================================================
      // = Params
      // =============================================================================

      /** 群组审核数据 */
      private List<GroupAudit> resObjs = new ArrayList<GroupAudit>();

      // =============================================================================
      // = get
      // =============================================================================

      public List<GroupAudit> getResObjs() {
            return resObjs;
      }

      public void setResObjs(List<GroupAudit> resObjs) {
            this.resObjs = resObjs;
      }

}
