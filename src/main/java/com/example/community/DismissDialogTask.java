/*
 * Dismisses the given ConfirmDialog when run. AudioRecordTask posts it with runOnUiThread after
 * recording ends, and the task reference is only stored.
 */
package com.example.community;

import com.community.util.ConfirmDialog;

final class DismissDialogTask implements Runnable {
    final AudioRecordTask recordTask;
    private final ConfirmDialog progressDialog;

    DismissDialogTask(AudioRecordTask audiorecordtask, ConfirmDialog confirmdialog) {
        this.recordTask = audiorecordtask;
        this.progressDialog = confirmdialog;
    }

    @Override
    public final void run() {
        this.progressDialog.dismiss();
    }
}
