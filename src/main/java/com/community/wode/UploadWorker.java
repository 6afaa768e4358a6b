package com.community.wode;

import android.app.ProgressDialog;

import com.raldador.app.update.UpdateManager;
import com.example.community.NetworkUtils;

final class UploadWorker
    implements Runnable
{

    UploadWorker(UploadStarter uploadstarter, UpdateManager updatemanager, ProgressDialog progressdialog)
    {
        starter = uploadstarter;
        uploadTask = updatemanager;
        progressDialog = progressdialog;
    }

    public final void run()
    {
        int i = uploadTask.checkVersion(NetworkUtils.getVersionName(starter.setting.getApplicationContext()));
        starter.setting.runOnUiThread(new UpdateCheckResultRunnable(this, i, progressDialog));
    }

    final UploadStarter starter;
    private final UpdateManager uploadTask;
    private final ProgressDialog progressDialog;
}
