/*
 * Response wrapper pairing BaseResult with one LFDJEdit in resObj, null until set.
 */
package com.zallevan.virsical.protocol.result;

/**
 * 雷峰编辑结果
 */
public class LFDJEditResult extends BaseResult {
      private LFDJEdit resObj;

      public LFDJEdit getResObj() {
            return resObj;
      }

      public void setResObj(LFDJEdit resObj) {
            this.resObj = resObj;
      }
}
