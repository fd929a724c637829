/*
 * Returns a fixed points label; the argument is not read.
 */
package com.evnetix.cailgou.util;

public class NumberUtils {
	public static String replashLing(String sore){
		return  "积分";
	}
}
