// Plain stand-in for the Sina Weibo SDK's Oauth2AccessToken (obfuscated name a, written a_2 by the app; a sign-in service, not rebuilt): token, expiry time and uid.
package com.sina.weibo.sdk.a;

public class a_2 {
    private String token = "";
    private long expiresTime;
    private String uid = "";

    public a_2() {
    }

    /** expiresIn is in seconds from now; null or not a number gives expiry 0 (not valid). */
    public a_2(String token, String expiresIn) {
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

    /** isSessionValid: a non-empty token whose expiry time is still ahead. */
    public boolean a() {
        return token != null && token.length() != 0 && expiresTime > System.currentTimeMillis();
    }

    /** getToken. */
    public String b() {
        return token;
    }

    /** getExpiresTime, in ms since the epoch. */
    public long c() {
        return expiresTime;
    }

    /** setToken. */
    public void b(String token) {
        this.token = token;
    }

    /** setExpiresTime, in ms since the epoch. */
    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** setUid. */
    public void a(String uid) {
        this.uid = uid;
    }
}
