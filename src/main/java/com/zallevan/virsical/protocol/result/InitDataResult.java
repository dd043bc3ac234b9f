package com.zallevan.virsical.protocol.result;

/**
 * 初始化需要的数据
 */
public class InitDataResult extends BaseResult {
	private InitObj data;

	/**
	 * Null until set. InitObj is an inner, non-static class, so an instance needs an enclosing
	 * InitDataResult.
	 */
	public InitObj getData() {
		return data;
	}

	public void setData(InitObj data) {
		this.data = data;
	}

	public class InitObj {
		private String fortPassword;
		private String techSupportor;

		/**
		 * 取得fortPassword
		 *
		 * @return the fortPassword
		 */
		public String getFortPassword() {
			return fortPassword;
		}

		/**
		 * 设置fortPassword
		 *
		 * @param fortPassword
		 *            the fortPassword to set
		 */
		public void setFortPassword(String fortPassword) {
			this.fortPassword = fortPassword;
		}

		/**
		 * 取得techSupportor
		 *
		 * @return the techSupportor
		 */
		public String getTechSupportor() {
			return techSupportor;
		}

		/**
		 * 设置techSupportor
		 *
		 * @param techSupportor
		 *            the techSupportor to set
		 */
		public void setTechSupportor(String techSupportor) {
			this.techSupportor = techSupportor;
		}
		
	}
}
