/*
 * When RegisterDetails.location holds a fix, copies its coordinates into the activity's string
 * fields, then posts LocationUpdateTask2 to the UI thread to request the server key.
 */
package com.example.community;

final class LocationFetchTask2 implements Runnable {
    final RegisterDetails registerDetails;

    LocationFetchTask2(RegisterDetails registerdetails) {
        this.registerDetails = registerdetails;
    }

    @Override
    public final void run() {
        // registerDetails.location is null until a fix arrives; latitude and longitude then stay empty.
        if (registerDetails.location != null) {
            registerDetails.latitude = (new StringBuilder(String.valueOf(registerDetails.location.getLongitude()))).toString();
            registerDetails.longitude = (new StringBuilder(String.valueOf(registerDetails.location.getLatitude()))).toString();
        }
        // This is posted whether or not a location was set, so the key request still goes out
        // without a fix.
        registerDetails.runOnUiThread(new LocationUpdateTask2(this));
    }
}
