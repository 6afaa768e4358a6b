// Plain stand-in for the Sina Weibo SDK's Oauth2AccessToken (a sign-in service, not rebuilt): token, expiry time and uid.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String token = "";
    private long expiresTime;
    private String uid = "";

    public Oauth2AccessToken() {
    }

    /** expiresIn is in seconds from now; null or not a number gives expiry 0 (not valid). */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        if (expiresIn != null) {
            try {
                long seconds = Long.parseLong(expiresIn.trim());
                if (seconds > 0) {
                    this.expiresTime = System.currentTimeMillis() + seconds * 1000L;
                }
            } catch (NumberFormatException e) {
                this.expiresTime = 0L;
            }
        }
    }

    /** A non-empty token whose expiry time is still ahead. */
    public boolean isSessionValid() {
        return token != null && token.length() != 0 && expiresTime > System.currentTimeMillis();
    }

    public String getToken() {
        return token;
    }

    /** In ms since the epoch. */
    public long getExpiresTime() {
        return expiresTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** In ms since the epoch. */
    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /**
     * Stored only. The Weibo SDK's class also has getUid(), which this stub lacks.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
