package com.example.community;

final class LocationCoordsTask
  implements Runnable
{
  final LocationReceiver2 receiver;

  LocationCoordsTask(LocationReceiver2 paramLocationReceiver2)
  {
    this.receiver = paramLocationReceiver2;
  }

  public final void run()
  {
    // Runs on a background thread. Longitude and latitude are stored as decimal strings, so 116.4
    // becomes "116.4".
    this.receiver.login.longitude = new StringBuilder(String.valueOf(this.receiver.login.location.getLongitude())).toString();
    this.receiver.login.latitude = new StringBuilder(String.valueOf(this.receiver.login.location.getLatitude())).toString();
    // Switches back to the UI thread for the refresh.
    this.receiver.login.runOnUiThread(new UiRefreshTask(this));
  }
}
