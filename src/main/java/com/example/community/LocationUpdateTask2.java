/*
 * On the UI thread, asks the server for a key through ServerKeyRequest, using RegisterDetails'
 * request queue, with RegisterDetails as the listener for the answer.
 */
package com.example.community;

import com.community.api.ServerKeyRequest;

final class LocationUpdateTask2 implements Runnable {
	final LocationFetchTask2 locationFetchTask;

	LocationUpdateTask2(LocationFetchTask2 locationfetchtask) {
		this.locationFetchTask = locationfetchtask;
	}

	@Override
	public final void run() {
		ServerKeyRequest serverkeyrequest = new ServerKeyRequest(
				locationFetchTask.registerDetails.getApplicationContext(),
				locationFetchTask.registerDetails.requestQueue);
		serverkeyrequest
				.setListener(locationFetchTask.registerDetails);
		serverkeyrequest.requestServerKey();
	}
}
