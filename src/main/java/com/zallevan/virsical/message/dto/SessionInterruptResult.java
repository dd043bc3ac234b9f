package com.zallevan.virsical.message.dto;

import com.zallevan.virsical.protocol.result.BaseResult;

/**
 * 是否中断会话返回
 */
public class SessionInterruptResult extends BaseResult {

	/**
	 * 中断
	 */
	public static final int INTERRUPT_ON = 1;
	
	/**
	 * 未中断
	 */
	public static final int INTERRUPT_OFF = 0;
	
	/**
	 * Compared against INTERRUPT_ON and INTERRUPT_OFF; the default 0 reads as INTERRUPT_OFF.
	 */
	private int resObj;

	/**
	 * resObj getter
	 * @return the resObj
	 */
	public int getResObj() {
		return resObj;
	}

	/**
	 * resObj setter
	 * @param resObj the resObj to set
	 */
	public void setResObj(int resObj) {
		this.resObj = resObj;
	}
}
