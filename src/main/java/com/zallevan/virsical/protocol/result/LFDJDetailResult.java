/*
 * Response wrapper pairing BaseResult with one LFDJDetail in resObj, null until set.
 */
package com.zallevan.virsical.protocol.result;

/**
 * 雷峰的详情结果
 */
public class LFDJDetailResult  extends BaseResult {
      private LFDJDetail resObj;

      public LFDJDetail getResObj() {
            return resObj;
      }

      public void setResObj(LFDJDetail resObj) {
            this.resObj = resObj;
      }
}
