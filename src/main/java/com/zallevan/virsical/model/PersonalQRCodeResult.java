/*
 * Response wrapper carrying a PersonalQRCodeObj, which holds a QR code detail string and a
 * validity time.
 */
package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

public class PersonalQRCodeResult extends BaseResult {

	private PersonalQRCodeObj resObj;

	public PersonalQRCodeObj getResObj() {
		return resObj;
	}

	public void setResObj(PersonalQRCodeObj resObj) {
		this.resObj = resObj;
	}

	/**
	 * Nested holder whose two fields are independent. validityTime is stored as a long with no
	 * conversion or check and reads 0 until set.
	 */
	public static class PersonalQRCodeObj {
		private String qrCodeDetail;
		private long validityTime;

		public String getQrCodeDetail() {
			return qrCodeDetail;
		}

		public void setQrCodeDetail(String qrCodeDetail) {
			this.qrCodeDetail = qrCodeDetail;
		}

		public long getValidityTime() {
			return validityTime;
		}

		public void setValidityTime(long validityTime) {
			this.validityTime = validityTime;
		}
	}

}
