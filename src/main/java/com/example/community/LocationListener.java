/*
 * Callback from the Baidu location client that writes coordinates into Third's fields and then
 * hands control back to Third's refresh.
 */
package com.example.community;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 附近的人页面获取地理位置的监听器: keeps the first fix on Third, stops the client and loads the
 * first page of nearby users.
 */
public final class LocationListener implements BDLocationListener {
    /**
     * 附近的人activity
     */
    final Third third;

    public LocationListener(Third third) {
        this.third = third;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // With no fix the coordinates stay as they were (empty at start).
        if (location != null) {
            // Coordinates are stored as strings of the double values, e.g. 39.9 becomes "39.9".
            third.latitude = String.valueOf(location.getLatitude());
            third.longitude = String.valueOf(location.getLongitude());
        }
        // 停止定位客户端
        third.locationClient.stop();
        // Assigned even when null, replacing any earlier location object.
        third.location = location;
        // 加载第一页
        third.onRefresh();
    }
}
