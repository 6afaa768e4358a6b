/*
 * Runs on the thread that AsyncStartRunnable starts, and passes the device info, turned into a
 * string, to MainTab's versionChecker.checkVersion.
 */
package com.raldador.community;

import com.example.community.NetworkUtils;

final class ValueReportRunnable implements Runnable {
    final AsyncStartRunnable owner;

    ValueReportRunnable(AsyncStartRunnable asyncStartRunnable) {
        this.owner = asyncStartRunnable;
    }

    public final void run() {
        this.owner.mainTab.versionChecker.checkVersion(String.valueOf(NetworkUtils.getDeviceInfo(this.owner.mainTab.getApplicationContext())));
    }
}
