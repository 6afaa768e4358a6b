// Plain stand-in for the Baidu location SDK's LocationClientOption (a device/service, not rebuilt): holds the options, which change nothing.
package com.baidu.location;

public class LocationClientOption {
    /**
     * Only Battery_Saving here. The Baidu SDK's enum also has high-accuracy and device-sensor
     * modes.
     */
    public enum LocationMode {
        Battery_Saving
    }

    private LocationMode locationMode;
    private String coorType;
    private int scanSpan;
    private boolean isNeedAddress;
    private boolean openGps;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
