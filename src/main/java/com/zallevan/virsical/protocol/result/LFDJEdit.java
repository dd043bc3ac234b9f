/*
 * Holds the data for editing an LFDJ record: a Permission, an operators string, content, table
 * template, detail, picture and document URLs, and a list of Custom form fields in main. Every
 * field is plain state set and read through its own accessor, with no checks between them. Only
 * main starts as an empty list, so it is non-null until setMain replaces it; the other fields are
 * null until set.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.approve.bean.Permission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 雷峰的编辑
 */
public class LFDJEdit implements Serializable {

  private Permission permission;
      private String operators;
      private String content;
      private String tableTemplate;
      private String detail;
      private String picUrl;
      private String docUrl;
      private List<Custom> main = new ArrayList<Custom>();

      /**
       * Returns the stored list itself, so adding Custom entries to it changes this object
       * directly.
       */
      public List<Custom> getMain() {
    return main;
  }

  public void setMain(List<Custom> main) {
    this.main = main;
  }

  public Permission getPermission() {
            return permission;
      }

      public void setPermission(Permission permission) {
            this.permission = permission;
      }

      public String getOperators() {
            return operators;
      }

      public void setOperators(String operators) {
            this.operators = operators;
      }

      public String getContent() {
            return content;
      }

      public void setContent(String content) {
            this.content = content;
      }

      public String getTableTemplate() {
            return tableTemplate;
      }

      public void setTableTemplate(String tableTemplate) {
            this.tableTemplate = tableTemplate;
      }

      public String getDetail() {
            return detail;
      }

      public void setDetail(String detail) {
            this.detail = detail;
      }

      public String getPicUrl() {
            return picUrl;
      }

      public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
      }

      public String getDocUrl() {
            return docUrl;
      }

      public void setDocUrl(String docUrl) {
            this.docUrl = docUrl;
      }
}
