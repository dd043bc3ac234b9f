/*
 * Bundles the data for re-editing a leave request: the main EditQJMain record, a Permission object
 * and an operators string. Each is set and read independently with no default, so any of them may
 * be null.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.approve.bean.Permission;

import java.io.Serializable;

/**
 * 重新编辑请假 
 */
public class EditQjDetail implements Serializable {

  private EditQJMain main;
  private Permission permission;
  private String operators;

  public EditQJMain getMain() {
    return main;
  }

  public void setMain(EditQJMain main) {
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

}
