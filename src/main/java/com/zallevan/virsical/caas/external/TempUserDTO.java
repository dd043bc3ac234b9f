package com.zallevan.virsical.caas.external;

import java.io.Serializable;

/**
 * 临时用户（访客）登录结果
 */
public class TempUserDTO implements Serializable {
	private String guestId;
	private int tokenId;
	private String token;

	public String getGuestId() {
		return guestId;
	}

	public int getTokenId() {
		return tokenId;
	}

	public String getToken() {
		return token;
	}
}
