/*
 * Checks a phone number against one precompiled pattern; null returns false instead of throwing.
 */
package com.evdatro.util;

import java.util.regex.Pattern;

/**
 * 手机号码校验
 */
public class IsMobile {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 11 位、以 13 到 19 开头的号码返回 true */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
