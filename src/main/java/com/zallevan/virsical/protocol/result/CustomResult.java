/*
 * Carries a custom form response with BaseResult: the Custom field descriptions in resObjs, which
 * starts as an empty list, plus the attachment template path in fileModelFile.
 */
package com.zallevan.virsical.protocol.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义表单
 */
public class CustomResult extends BaseResult {

  private List<Custom> resObjs = new ArrayList<Custom>();

  public List<Custom> getResObjs() {
    return resObjs;
  }

  public void setResObjs(List<Custom> resObjs) {
    this.resObjs = resObjs;
  }

  /** 附件模版存放路径 */
  private String fileModelFile;

  public String getFileModelFile() {
    return fileModelFile;
  }

  public void setFileModelFile(String fileModelFile) {
    this.fileModelFile = fileModelFile;
  }


}
