/*
 * Receives a Baidu location fix for the Login screen. A null fix blanks all four location fields
 * and calls Login.checkAndLogin at once. Otherwise city and province are stored, the client is
 * stopped, and LocationCoordsTask formats the coordinates on a new thread before checkAndLogin
 * runs on the UI thread.
 */
package com.example.community;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public final class LocationReceiver2
  implements BDLocationListener
{
  final Login login;

  public LocationReceiver2(Login paramLogin)
  {
    this.login = paramLogin;
  }

  public final void onReceiveLocation(BDLocation paramBDLocation)
  {
    if (paramBDLocation == null)
    {
      this.login.longitude = "";
      this.login.latitude = "";
      this.login.province = "";
      this.login.city = "";
      Login.checkAndLogin(this.login);
      return;
    }
    this.login.city = paramBDLocation.getCity();
    this.login.province = paramBDLocation.getProvince();
    this.login.locationClient.stop();
    this.login.location = paramBDLocation;
    new Thread(new LocationCoordsTask(this)).start();
  }
}
