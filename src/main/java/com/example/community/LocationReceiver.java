/*
 * Receives a location fix for SNSRegisterDetails, copies city and province from it, stops the
 * location client and stores the fix on the activity.
 */
package com.example.community;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 获取地理位置的监听器
 */
public final class LocationReceiver implements BDLocationListener {
    /**
     * 传递地理位置的注册activity
     */
    final SNSRegisterDetails activity;

    public LocationReceiver(SNSRegisterDetails activity) {
        this.activity = activity;
    }

    /**
     * A null fix clears longitude and latitude to empty strings and is still stored, so
     * activity.location can be null afterwards.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            activity.city = location.getCity();
            activity.province = location.getProvince();
        }
        if (location == null) {
            activity.longitude = "";
            activity.latitude = "";
        }
        // 停止定位客户端
        activity.locationClient.stop();
        activity.location = location;
    }
}
