/*
 * Runs on the UI thread after LocationFetchTask and sends the SNS login. It builds an
 * SnsLoginRequest on Login's request queue and makes Login the listener. It passes the account
 * fields kept by LoginLocationListener, together with the city, province and coordinate strings
 * already stored on Login.
 */
package com.example.community;

import com.community.api.SnsLoginRequest;

final class LocationUpdateTask implements Runnable {
    final LocationFetchTask locationFetchTask;

    LocationUpdateTask(final LocationFetchTask fetchTask) {
        this.locationFetchTask = fetchTask;
    }

    @Override
    public final void run() {
        SnsLoginRequest request = new SnsLoginRequest(locationFetchTask.loginLocationListener.login.getApplicationContext(), locationFetchTask.loginLocationListener.login.requestQueue);
        request.setListener(locationFetchTask.loginLocationListener.login);
        request.sendSnsLogin(locationFetchTask.loginLocationListener.account, locationFetchTask.loginLocationListener.sex, locationFetchTask.loginLocationListener.login.city, locationFetchTask.loginLocationListener.login.province, locationFetchTask.loginLocationListener.login.longitude, locationFetchTask.loginLocationListener.login.latitude, locationFetchTask.loginLocationListener.password, locationFetchTask.loginLocationListener.nickname, locationFetchTask.loginLocationListener.birthday);
    }
}
