/*
 * Starts a server key request on the registration activity's queue and names the activity as
 * listener for the result.
 */
package com.example.community;

import com.community.api.ServerKeyRequest;

final class LocationUiTask implements Runnable {
    final LocationTask task;

    LocationUiTask(LocationTask task) {
        this.task = task;
    }

    /**
     * Passes the application context, not the activity, to the request.
     */
    @Override
    public void run() {
        ServerKeyRequest serverKeyRequest = new ServerKeyRequest(task.activity.getApplicationContext(), task.activity.requestQueue);
        serverKeyRequest.setListener(task.activity);
        serverKeyRequest.requestServerKey();
    }
}
