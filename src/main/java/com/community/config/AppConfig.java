/*
 * Two mutable static strings shared by the whole app, null until assigned.
 */
package com.community.config;

public class AppConfig {
	public static String TAG;
	public static String currentActivityName;
}
