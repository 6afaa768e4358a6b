/*
 * Static settings for temporary picture files: a fixed temp path, its folder and file names, and
 * an enabled flag.
 */
package com.community.util;

public final class ImageConfig {

	public static final Boolean enabled = true;
	public static String tempPicPath = "/mnt/sdcard/demoforum/temp_pic.jpg";
	public static String tempPicFolder = "demoforum";
	public static String tempPicName = "temp_pic.jpg";
	public static String topicPicName = "topic_pic.jpg";
	
}
