/*
 * Response wrapper pairing BaseResult with one EditQjDetail in resObj, null until set.
 */
package com.zallevan.virsical.protocol.result;

/**
 * 重新编辑请假
 */
public class EditQjDetailResult extends BaseResult {

  private EditQjDetail resObj;

  public EditQjDetail getResObj() {
    return resObj;
  }

  public void setResObj(EditQjDetail resObj) {
    this.resObj = resObj;
  }

}
