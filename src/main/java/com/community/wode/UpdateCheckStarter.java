/*
 * When run, starts a new thread running UpdateCheckWorker, so the version check happens away from
 * the calling thread. The worker keeps this starter in order to reach the Setting activity.
 */
package com.community.wode;

import android.app.ProgressDialog;

import com.raldador.app.update.UpdateManager;

final class UpdateCheckStarter
    implements Runnable
{

    UpdateCheckStarter(Setting setting1, UpdateManager updatemanager, ProgressDialog progressdialog)
    {
        setting = setting1;
        updateManager = updatemanager;
        progressDialog = progressdialog;
    }

    public final void run()
    {
        (new Thread(new UpdateCheckWorker(this, updateManager, progressDialog))).start();
    }

    final Setting setting;
    private final UpdateManager updateManager;
    private final ProgressDialog progressDialog;
}
