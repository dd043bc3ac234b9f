/*
 * Rounds a quotient up to an int: 7 and 2 give 4.
 */
package com.zallevan.virsical.util;

public class MathUtil {
	// 返回商，向上取整
	public static int getDivision(double dividend,double divisor){
		return (int)Math.ceil(dividend/divisor);
	}
}
