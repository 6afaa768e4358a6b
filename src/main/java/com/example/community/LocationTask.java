/*
 * Turns the stored fix into coordinate strings, then starts the server key request on the UI
 * thread.
 */
package com.example.community;

final class LocationTask implements Runnable {
    final SNSRegisterDetails activity;

    LocationTask(SNSRegisterDetails activity) {
        this.activity = activity;
    }

    /**
     * Needs activity.location to be non-null; a longitude of 121.47 becomes "121.47" through
     * string concatenation.
     */
    @Override
    public void run() {
        activity.longitude = activity.location.getLongitude() + "";
        activity.latitude = activity.location.getLatitude() + "";
        activity.runOnUiThread(new LocationUiTask(this));
    }
}
