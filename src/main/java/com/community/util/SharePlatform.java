/*
 * Lists the two share targets, qq and weibo, as enum constants.
 */
package com.community.util;

public enum SharePlatform {
	qq, weibo
}
