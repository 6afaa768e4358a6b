/*
 * Receives a location result during login and then sends the SNS login with the account data kept
 * in its fields. With no fix, it sets the four location strings on Login to empty and sends the
 * request at once. With a fix, it stops the location client, stores the fix and starts
 * LocationFetchTask on a new thread, which posts LocationUpdateTask to send the same request with
 * the coordinates filled in.
 */
package com.example.community;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.community.api.SnsLoginRequest;

public final class LoginLocationListener implements BDLocationListener {
    final Login login;
    String account;
    String password;
    String nickname;
    String birthday;
    String sex;

    public LoginLocationListener(final Login login, String sex, String account, String password, String nickname, String birthday) {
        this.login = login;
        this.account = account;
        this.password = password;
        this.nickname = nickname;
        this.birthday = birthday;
        this.sex = sex;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (location != null) {
            login.city = location.getCity();
            login.province = location.getProvince();
        }
        if (location == null) {
            login.longitude = "";
            login.latitude = "";
            login.province = "";
            login.city = "";
            SnsLoginRequest request = new SnsLoginRequest(login.getApplicationContext(), login.requestQueue);
            request.setListener(login);
            request.sendSnsLogin(account, sex, login.city, login.province, login.longitude, login.latitude, password, nickname, birthday);
        } else {
            // The client is stopped on the first non-null fix, so the login uses that one fix.
            login.locationClient.stop();
            login.location = location;
            new Thread(new LocationFetchTask(LoginLocationListener.this)).start();
        }
    }
}
