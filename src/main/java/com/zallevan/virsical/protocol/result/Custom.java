/*
 * Holds one form field description used when building a new approval: its ids, name, emptiness
 * flag, type code, default value, key, parent id, selectable options and cc persons. All state is
 * plain fields set through setters. The only logic is in getFormField, which falls back to
 * formFieldId when formField is blank, so callers can read one id whichever of the two the data
 * supplied.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建审批所需数据
 */
public class Custom implements Serializable {

  /** 字段id */
  private String formField;
  /** 字段名称 */
  private String formFieldName;
  /** 为空否,0不空；1空 */
  private int formFieldempty;
  /** 字段类型，见备注 */
  private int formFieldType;
  /** 默认值，默认会有的内容 */
  private String formDefaultValue;
  /** 主键，能和其它表关联 key */
  private String formFieldKey;
  /** 主表字段，做关联的时候用到 */
  private String subId;
  /** 选项内容 */
  private List<CustomSelected> formSelectSub = new ArrayList<CustomSelected>();
  /** 抄送人字段 */
  private String ccFixPersons;
  /*
   * 字段id
   */
  private String formFieldId;
  /**
   * Returns formField when StringUtil.isNotBlank accepts it, otherwise formFieldId, which may
   * itself be null. Both setFormField and setFormFieldId therefore affect this result, while
   * getFormFieldId still returns the raw formFieldId.
   */
  public String getFormField() {
    if (StringUtil.isNotBlank(formField)) {
      return formField;
    } else {
    	  return formFieldId;
    }
  }

  public void setFormField(String formField) {
    this.formField = formField;
  }

  public String getFormFieldName() {
    return formFieldName;
  }

  public void setFormFieldName(String formFieldName) {
    this.formFieldName = formFieldName;
  }

  public int getFormFieldempty() {
    return formFieldempty;
  }

  public void setFormFieldempty(int formFieldempty) {
    this.formFieldempty = formFieldempty;
  }

  public int getFormFieldType() {
    return formFieldType;
  }

  public void setFormFieldType(int formFieldType) {
    this.formFieldType = formFieldType;
  }

  public String getFormDefaultValue() {
    return formDefaultValue;
  }

  public void setFormDefaultValue(String formDefaultValue) {
    this.formDefaultValue = formDefaultValue;
  }

  public String getFormFieldKey() {
    return formFieldKey;
  }

  public void setFormFieldKey(String formFieldKey) {
    this.formFieldKey = formFieldKey;
  }

  /**
   * The list is created empty with the object, so it is non-null until setFormSelectSub replaces
   * it. The getter hands out the stored list itself, so a caller's changes to it change this
   * object.
   */
  public List<CustomSelected> getFormSelectSub() {
    return formSelectSub;
  }

  public void setFormSelectSub(List<CustomSelected> formSelectSub) {
    this.formSelectSub = formSelectSub;
  }

  public String getSubId() {
    return subId;
  }

  public void setSubId(String subId) {
    this.subId = subId;
  }

  public String getCcFixPersons() {
    return ccFixPersons;
  }

  public void setCcFixPersons(String ccFixPersons) {
    this.ccFixPersons = ccFixPersons;
  }

	public String getFormFieldId() {
		return formFieldId;
	}

	public void setFormFieldId(String formFieldId) {
		this.formFieldId = formFieldId;
	}

}
