/*
 * Public, mutable holder for a QQ login's token, open id and profile fields.
 */
package com.community.share;

/**
 * Filled by the QQ callbacks; fields stay null until set.
 */
public final class QqUserInfo {
	public String accessToken;
	public String avatarUrl;
	public String gender;
	public String nickname;
	public String openId;
}
