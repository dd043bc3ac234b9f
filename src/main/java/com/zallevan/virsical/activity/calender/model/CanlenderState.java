/*
 * Holds a language, a state list string and a token as plain fields; the token is written with
 * setToken but read back through getTokenSn.
 */
package com.zallevan.virsical.activity.calender.model;

public class CanlenderState {

	/**
     * 语言
     */
	private String lang;

	/**
     * 状态
     */
	private String stateList;

	/**
     * 令牌
     */
	private String token;

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getStateList() {
		return stateList;
	}

	public void setStateList(String stateList) {
		this.stateList = stateList;
	}

	public String getTokenSn() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
