/*
 * Stores a location result on RegisterDetails for LocationFetchTask2 to use later. With a fix it
 * copies the city and province; with none it sets the latitude and longitude strings to empty.
 */
package com.example.community;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public final class RegisterLocationListener implements BDLocationListener {
    final RegisterDetails registerDetails;

    public RegisterLocationListener(final RegisterDetails registerDetails) {
        this.registerDetails = registerDetails;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (location != null) {
            registerDetails.city = location.getCity();
            registerDetails.province = location.getProvince();
        }
        if(location == null) {
            registerDetails.latitude = "";
            registerDetails.longitude = "";
        }
        // In both cases the client is stopped and the result is stored, so location ends up null
        // when no fix came.
        registerDetails.locationClient.stop();
        registerDetails.location = location;
    }
}
