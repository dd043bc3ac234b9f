/*
 * Response carrying a single int count in data. Only a getter is declared, so no code here sets
 * it, and it defaults to 0.
 */
package com.zallevan.virsical.protocol.result;

/**
 * 群组计数返回
 */
public class GroupCountResult extends BaseResult {

      //=============================================================================
      //=                                 Params
      //=============================================================================

      /**data*/
      private int data;

      public int getData() {
            return data;
      }

}
