/*
 * Computes numeric checksums for strings. Each string is MD5-hashed as UTF-8, 16 hex characters
 * are kept, and their character codes are summed; sums are added across inputs.
 * calSignature(String...) and validateSignature URL-encode each non-null input first and work with
 * the total as a decimal string. calSignatures and calSignature(String) hash the raw string, so
 * the two families give different numbers for input that URL-encoding changes, such as text with
 * spaces.
 */
package com.zallevan.virsical.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 安全工具类
 * 
 */
public final class SecurityUtils {
	private SecurityUtils() {
		super();
	}

	private static final int INDEXSTART = 0;
	/**
	 * Bytes below 16 get a leading zero so every byte yields two hex digits.
	 */
	private static final int INDEXEND = 16;
	/**
	 * Added to a negative signed byte to give its unsigned value.
	 */
	private static final int INDEXSIZE = 256;
	/**
	 * Together with SPLITEND, selects hex characters 8 up to 24 of the 32-character digest.
	 */
	private static final int SPLITSTART = 8;
	private static final int SPLITEND = 24;

	/**
	 * 对给定的字符串进行MD5加密.
	 * <p>
	 * 
	 * @param inStr
	 *            输入的字符串
	 * @return 执行MD5加密后返回的字符串
	 * @throws java.io.UnsupportedEncodingException
	 *             not supported
	 */
	private static String getMd5(String inStr)
			throws UnsupportedEncodingException {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		md5.update(inStr.getBytes("UTF-8"));
		byte[] byteArray = md5.digest();
		StringBuffer md5StrBuff = new StringBuffer("");

		for (int i = INDEXSTART; i < byteArray.length; i++) {
			int value = byteArray[i];
			// Java bytes are signed, so for example -1 becomes 255, which is printed as "ff".
			if (value < 0) {
				value += INDEXSIZE;
			}
			// For example, 10 is printed as "0a" rather than "a", so the string always has 32
			// characters.
			if (value < INDEXEND) {
				md5StrBuff.append("0");
			}
			md5StrBuff.append(Integer.toHexString(value));
		}
		// 返回小写十六进制摘要的第8至24位
		return md5StrBuff.toString().substring(SPLITSTART, SPLITEND);
	}

	/**
	 * 解析MD5加密后的字符串.
	 * <p>
	 * 
	 * @param string
	 *            MD5加密后的字符串
	 * @return 各字符编码之和
	 */
	private static int parseStrPlus(String string) {
		int result = INDEXSTART;
		int lenghts = string.length();
		for (int i = INDEXSTART; i < lenghts; i++) {
			// The input is 16 characters, each from 0-9 (codes 48 to 57) or a-f (codes 97 to 102),
			// so the sum lies between 768 and 1632.
			result += (int) string.charAt(i);
		}
		return result;
	}

	/**
	 * 把所有的来源串MD5加密并转换为数字后，取得校验和 此校验和与到达的签名相对比.
	 * <p>
	 * 
	 * @param srcStrArr
	 *            传入的字符串
	 * @return 数字签名
	 */
	public static int calSignatures(String... srcStrArr) {
		Util.print("开始计算签名：");
		int result = 0;
		// Empty varargs give 0.
		for (String aSrcStrArr : srcStrArr) {
			int p = calSignature(aSrcStrArr);
			result += p;
			Util.print(aSrcStrArr + "--->" + p);
		}
		Util.print("签名计算完成：" + result);
		return result;
	}

	/**
	 * 把所有的来源串MD5加密并转换为数字后，取得校验和 此校验和与到达的签名相对比.
	 * <p>
	 * 
	 * @param string
	 *            传入的字符串
	 * @return 数字签名
	 */
	public static int calSignature(String string) {
		// A call with exactly one String argument resolves to this overload rather than the
		// varargs one, and returns an int without URL-encoding.
		int result = 0;
		try {
			result = parseStrPlus(getMd5(string));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * 把所有的来源串MD5加密并转换为数字后，取得校验和 此校验和与到达的签名相对比.
	 * <p>
	 * 
	 * @param srcStrArr
	 *            传入的字符串
	 * @return 对传入的字符串根据算法计算出签名并返回字符串
	 */
	public static String calSignature(String... srcStrArr) {
		int result = 0;
		try {
			for (int i = 0; i < srcStrArr.length; i++) {
				// Null entries are skipped and add nothing to the total.
				if (srcStrArr[i] != null) {
					result = result
							+ parseStrPlus(getMd5(URLEncoder.encode(
									srcStrArr[i],
									"UTF-8")));
				}
			}
		} catch (Exception e) {
			// On an exception, the sum built up so far is still returned.
			e.printStackTrace();
		}
		// For example, two inputs whose sums are 1200 and 1300 give "2500".
		return String.valueOf(result);
	}

	/**
	 * 将传入的数据，用数字签名方式进行验证
	 * <p>
	 * 
	 * @param signature
	 *            数字签名
	 * @param strings
	 *            签名的生成参数
	 * @return true:通过，false:不通过
	 */
	public static boolean validateSignature(String signature, String... strings) {
		try {
			if (strings.length < INDEXSTART)
				return false;
			int origin = INDEXSTART;
			for (int i = INDEXSTART; i < strings.length; i++) {
				// Uses the same URL-encode, hash and sum steps as calSignature(String...), so a
				// value produced there validates here.
				if (strings[i] != null) {
					origin = origin
							+ parseStrPlus(getMd5(URLEncoder.encode(
									strings[i],
									"UTF-8")));
				}
			}
			// A null signature throws NullPointerException here, which the catch turns into false.
			return signature.equals(String.valueOf(origin));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
