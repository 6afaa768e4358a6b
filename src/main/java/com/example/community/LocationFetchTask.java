/*
 * Runs on the thread that LoginLocationListener starts. It turns the stored fix's longitude and
 * latitude into strings on Login, then posts LocationUpdateTask to the UI thread, which sends the
 * login request.
 */
package com.example.community;

final class LocationFetchTask implements Runnable {
    final LoginLocationListener loginLocationListener;

    LocationFetchTask(final LoginLocationListener loginLocationListener) {
        this.loginLocationListener = loginLocationListener;
    }

    @Override
    public final void run() {
        loginLocationListener.login.longitude = new StringBuilder(String.valueOf(loginLocationListener.login.location.getLongitude())).toString();
        loginLocationListener.login.latitude = new StringBuilder(String.valueOf(loginLocationListener.login.location.getLatitude())).toString();
        loginLocationListener.login.runOnUiThread(new LocationUpdateTask(LocationFetchTask.this));
    }
}
