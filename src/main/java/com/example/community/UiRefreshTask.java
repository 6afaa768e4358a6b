/*
 * Posted to the UI thread once LocationCoordsTask has stored the coordinates, then calls
 * Login.checkAndLogin for that same Login.
 */
package com.example.community;

final class UiRefreshTask
  implements Runnable
{
  final LocationCoordsTask task;

  UiRefreshTask(LocationCoordsTask paramLocationCoordsTask)
  {
    this.task = paramLocationCoordsTask;
  }

  public final void run()
  {
    Login.checkAndLogin(this.task.receiver.login);
  }
}
