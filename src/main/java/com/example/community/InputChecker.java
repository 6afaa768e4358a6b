/*
 * Checks a user name with the same pattern as NetworkUtils.isValidEmail, so null or non-email text
 * fails.
 */
package com.example.community;

public class InputChecker {
	// 用户名为邮箱
	public static boolean isValidUserName(String userName) {
		return NetworkUtils.isValidEmail(userName);
	}
}
