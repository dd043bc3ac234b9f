/*
 * Base64 helpers using Android's NO_WRAP flag, so output has no line breaks. The encrypt methods
 * encode and the decrypt methods decode, and strings are converted with the platform default
 * charset.
 */
package com.zallevan.virsical.mina.utils;

import android.util.Base64;

/**
 * 内容编码如需要变更编码,仅需更改本类
 */
public final class Base64Util {

	/**
	 * Malformed or null input is printed and yields null, which decrypt turns into an empty
	 * string.
	 */
	public static byte[] decryptToBytes(final String cont) {
		byte[] bt = null;
		try {
			bt = Base64.decode(cont.getBytes(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bt;
	}

	public static String decrypt(String cont) {
		byte[] btarr = decryptToBytes(cont);
		if (btarr != null) {
			return new String(btarr);
		}
		return "";
	}

	public static String encrypt(String cont) {
		return new String(Base64.encode(cont.getBytes(), Base64.NO_WRAP));
	}

	public static String encryptFromByte(byte[] bt) {
		return new String(Base64.encode(bt, Base64.NO_WRAP));
	}

	public static void main(String[] args) {
		String encoded = Base64Util.encrypt("asd");
		System.out.print(encoded);
		System.out.print("aaaa");
	}

}
