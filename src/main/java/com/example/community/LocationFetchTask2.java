package com.example.community;

final class LocationFetchTask2 implements Runnable {
    final RegisterDetails registerDetails;

    LocationFetchTask2(RegisterDetails registerdetails) {
        this.registerDetails = registerdetails;
    }

    @Override
    public final void run() {
        // registerDetails.location must be non-null; RegisterLocationListener also stores null,
        // which would throw here.
        registerDetails.latitude = (new StringBuilder(String.valueOf(registerDetails.location.getLongitude()))).toString();
        registerDetails.longitude = (new StringBuilder(String.valueOf(registerDetails.location.getLatitude()))).toString();
        registerDetails.runOnUiThread(new LocationUpdateTask2(this));
    }
}
