// Plain stand-in for the Baidu location SDK's BDLocationListener (a device/service, not rebuilt): receives a location on the main thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
