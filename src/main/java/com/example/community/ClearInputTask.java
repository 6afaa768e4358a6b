/*
 * Empties the SendSecretSms input box; SendAndClearTask posts it to the UI thread.
 */
package com.example.community;

final class ClearInputTask implements Runnable {
    final SendAndClearTask task;

    ClearInputTask(SendAndClearTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.inputEdit.setText("");
    }
}
