/*
 * Response whose mailbox sid sits one level down: data holds a ResObj, and ResObj holds the sid
 * string. Readers therefore call getData().getResObj() and must handle data being null. ResObj is
 * a static nested class, so it can be created on its own without a GetMailSidResult instance.
 */
package com.zallevan.virsical.protocol.result;

/**
 * 获取邮箱sid
 */
public class GetMailSidResult extends BaseResult {

	//==============================================================================
	//=                                 Params
	//==============================================================================
	/**
	 * resData
	 */
	private ResObj data;

	//==============================================================================
	//=                               get/set方法
	//==============================================================================

	public ResObj getData() {
		return data;
	}

	public void setData(ResObj data) {
		this.data = data;
	}

	//==============================================================================
	//=                                 内部类
	//==============================================================================

	/**
	 * data
	 */
	public static class ResObj{
		/**邮箱sid*/
		private String resObj;

		public String getResObj() {
			return resObj;
		}

		public void setResObj(String resObj) {
			this.resObj = resObj;
		}
	}
}
