// Plain stand-in for the Baidu location SDK's BDLocation (a device/service, not rebuilt): a fixed city, province and coordinates.
package com.baidu.location;

public class BDLocation {
    /**
     * Fixed at construction with no setters, unlike the SDK's BDLocation, whose values can be set
     * after it is made.
     */
    private final String province;
    private final String city;
    private final double latitude;
    private final double longitude;

    /** Builds a location for LocationClient.setLocation(BDLocation). */
    public BDLocation(String province, String city, double latitude, double longitude) {
        this.province = province;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
