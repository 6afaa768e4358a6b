/*
 * Holds a single mutable static TAG string, which stays null until some code assigns it.
 */
package com.community.app;

public class AppConfig {
	public static String TAG;
}
