package com.torrator.tangjiang.util;

import java.util.regex.Pattern;

public class PhoneUtil {

	/**
	 * 手机号码：1 开头，第二位 3-9，共 11 位
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 判断是否为手机号码
	 * @param phone 输入的号码
	 * @return 是 11 位手机号码时为 true
	 */
	public static boolean isValidPhone(String phone) {
		// The whole string must match, so "13800138000" passes while "+8613800138000" and
		// "12800138000" fail. null is false.
		return phone != null && MOBILE.matcher(phone).matches();
	}
}
