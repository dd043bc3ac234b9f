/*
 * Holds one flow detail entry with a field name, default value, key, type code and emptiness flag.
 * The fields share names with those of Custom, but there is no fallback logic here. Getters return
 * exactly what the setters stored, with the int fields defaulting to 0 and the strings to null.
 */
package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

/** 流程详细
 */
public class FlowDetails implements Serializable {

  private String formFieldName;
  private String formDefaultValue;
  private String formFieldKey;
  private int formFieldType;
  private int formFieldempty;

  public String getFormFieldName() {
    return formFieldName;
  }

  public void setFormFieldName(String formFieldName) {
    this.formFieldName = formFieldName;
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

  public int getFormFieldType() {
    return formFieldType;
  }

  public void setFormFieldType(int formFieldType) {
    this.formFieldType = formFieldType;
  }

  public int getFormFieldempty() {
    return formFieldempty;
  }

  public void setFormFieldempty(int formFieldempty) {
    this.formFieldempty = formFieldempty;
  }

}
