package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;

/**
 * 抄送人及其处理状态（"0" 未处理，"1" 已处理）和意见
 */
public class CCUser implements Serializable {
	private String name;
	private String status;
	private String result;

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public String getResult() {
		return result;
	}
}
