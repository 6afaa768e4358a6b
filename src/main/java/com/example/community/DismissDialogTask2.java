/*
 * Closes the recording dialog after AudioRecordTask2 has stopped and released the recorder; that
 * task posts it through runOnUiThread.
 */
package com.example.community;

import com.community.util.ConfirmDialog;

final class DismissDialogTask2 implements Runnable {
    /**
     * 包含对话框消失操作的录音处理实例
     */
    final AudioRecordTask2 task;
    /**
     * 关联的对话框
     */
    private final ConfirmDialog dialog;


    /**
     * 构造方法
     *
     * @param task       处理实例
     * @param dialog     关联对话框
     */
    DismissDialogTask2(AudioRecordTask2 task, ConfirmDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }

}
