// Plain stand-in for the Tencent QQ SDK's QQToken (a sign-in service, not rebuilt): the openid, token and, after a stand-in sign-in, the user's profile.
package com.tencent.connect.auth;

/**
 * Unlike the QQ SDK's QQToken, this also carries a nickname, gender and avatar (setProfile,
 * hasProfile), which UserInfo reads instead of asking the server.
 */
public class QQToken {
    private String openId;
    private String accessToken;
    private String nickname;
    private String gender;
    private String avatarUrl;
    private boolean hasProfile;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** Set by the stand-in sign-in (com.tencent.tauth.Tencent). */
    public void setProfile(String nickname, String gender, String avatarUrl) {
        this.nickname = nickname;
        this.gender = gender;
        this.avatarUrl = avatarUrl;
        this.hasProfile = true;
    }

    /** True once setProfile was called, i.e. for a token from a stand-in sign-in. */
    public boolean hasProfile() {
        return hasProfile;
    }
}
