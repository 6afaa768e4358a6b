// Plain stand-in for the Baidu location SDK's LocationClient (a device/service, not rebuilt): start() always answers once, on the main Looper, with the location set by setLocation.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start() posts one onReceiveLocation call to every registered listener on the main Looper;
 * setLocOption and stop() do nothing. The location delivered is
 * the one given through setLocation (null if setLocation(null) was called), by default
 * DEFAULT_PROVINCE / DEFAULT_CITY at DEFAULT_LATITUDE, DEFAULT_LONGITUDE.
 */
public class LocationClient {
    public static final String DEFAULT_PROVINCE = "北京市";
    public static final String DEFAULT_CITY = "北京市";
    public static final double DEFAULT_LATITUDE = 39.915;
    public static final double DEFAULT_LONGITUDE = 116.404;

    private static volatile BDLocation location = defaultLocation();

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Sets the location every later start() delivers. */
    public static void setLocation(String province, String city, double latitude, double longitude) {
        location = new BDLocation(province, city, latitude, longitude);
    }

    /** Sets the location every later start() delivers; null makes start() deliver null (no fix). */
    public static void setLocation(BDLocation newLocation) {
        location = newLocation;
    }

    /** Back to the default location. */
    public static void resetLocation() {
        location = defaultLocation();
    }

    private static BDLocation defaultLocation() {
        return new BDLocation(DEFAULT_PROVINCE, DEFAULT_CITY, DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
    }

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Unlike the Baidu SDK, which locates the device and can keep reporting until stop(), this
     * posts one fixed location per call. Each listener gets its own copy, or null.
     */
    public void start() {
        final BDLocation given = location;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> targets;
                synchronized (listeners) {
                    targets = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener listener : targets) {
                    BDLocation copy = given == null ? null
                            : new BDLocation(given.getProvince(), given.getCity(),
                                    given.getLatitude(), given.getLongitude());
                    listener.onReceiveLocation(copy);
                }
            }
        });
    }

    public void stop() {
    }
}
