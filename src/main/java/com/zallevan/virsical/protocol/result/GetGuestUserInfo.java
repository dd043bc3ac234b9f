/*
 * Response carrying a guest user id and password as two plain strings on top of BaseResult, both
 * null until their setters run.
 */
package com.zallevan.virsical.protocol.result;

/**
 * 获取访客用户信息
 */
public class GetGuestUserInfo extends BaseResult {

	private String guestUserId;
	private String password;
	public String getGuestUserId() {
		return guestUserId;
	}
	public void setGuestUserId(String guestUserId) {
		this.guestUserId = guestUserId;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	
}
