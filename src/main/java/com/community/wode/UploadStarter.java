package com.community.wode;

import android.app.ProgressDialog;

import com.raldador.app.update.UpdateManager;

final class UploadStarter
    implements Runnable
{

    UploadStarter(Setting setting1, UpdateManager updatemanager, ProgressDialog progressdialog)
    {
        setting = setting1;
        uploadTask = updatemanager;
        progressDialog = progressdialog;
    }

    public final void run()
    {
        (new Thread(new UploadWorker(this, uploadTask, progressDialog))).start();
    }

    final Setting setting;
    private final UpdateManager uploadTask;
    private final ProgressDialog progressDialog;
}
