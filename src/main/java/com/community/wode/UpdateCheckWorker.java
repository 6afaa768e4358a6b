/*
 * On its own thread, asks the UpdateManager to check the app's version name. It then hands the int
 * result and the progress dialog to UpdateCheckResultRunnable on the Setting activity's UI thread,
 * so the blocking check never runs on the UI thread.
 */
package com.community.wode;

import android.app.ProgressDialog;

import com.raldador.app.update.UpdateManager;
import com.example.community.NetworkUtils;

final class UpdateCheckWorker
    implements Runnable
{

    UpdateCheckWorker(UpdateCheckStarter updateCheckStarter, UpdateManager updatemanager, ProgressDialog progressdialog)
    {
        starter = updateCheckStarter;
        updateManager = updatemanager;
        progressDialog = progressdialog;
    }

    public final void run()
    {
        int i = updateManager.checkVersion(NetworkUtils.getVersionName(starter.setting.getApplicationContext()));
        starter.setting.runOnUiThread(new UpdateCheckResultRunnable(this, i, progressDialog));
    }

    final UpdateCheckStarter starter;
    private final UpdateManager updateManager;
    private final ProgressDialog progressDialog;
}
