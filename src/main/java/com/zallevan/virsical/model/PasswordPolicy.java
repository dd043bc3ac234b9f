/*
 * Carries a password policy: a minimum length, a long holding the required character types, and
 * two int flags whose 1 and 0 values the constants name.
 */
package com.zallevan.virsical.model;

public class PasswordPolicy {

	public static final int EXCLUDE_ACCOUNT_YES = 1;
	public static final int EXCLUDE_ACCOUNT_NO = 0;

	public static final int ECHO_STRENGTH_YES = 1;
	public static final int ECHO_STRENGTH_NO = 0;

	/**
	 * Defaults to 0 until set; the setter stores any int without validation.
	 */
	private int minLen;

	private long includeCharTypes;

	/**
	 * Expected to hold ECHO_STRENGTH_YES or ECHO_STRENGTH_NO, though nothing here enforces it.
	 */
	private int echoStrength;

	/**
	 * Expected to hold EXCLUDE_ACCOUNT_YES or EXCLUDE_ACCOUNT_NO, also unchecked.
	 */
	private int excludeAccount;

	public int getMinLen() {
		return minLen;
	}

	public void setMinLen(int minLen) {
		this.minLen = minLen;
	}

	public long getIncludeCharTypes() {
		return includeCharTypes;
	}

	public void setIncludeCharTypes(long includeCharTypes) {
		this.includeCharTypes = includeCharTypes;
	}

	public int getEchoStrength() {
		return echoStrength;
	}

	public void setEchoStrength(int echoStrength) {
		this.echoStrength = echoStrength;
	}

	public int getExcludeAccount() {
		return excludeAccount;
	}

	public void setExcludeAccount(int excludeAccount) {
		this.excludeAccount = excludeAccount;
	}

}
