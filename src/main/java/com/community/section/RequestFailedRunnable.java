package com.community.section;

import android.view.View;
import android.widget.Toast;

import org.apache.http.client.ClientProtocolException;

/**
 * Shows the exception message when present, otherwise the fixed request-failed text. It then hides the
 * section's loading layout.
 */
final class RequestFailedRunnable implements Runnable {
	final CreateSection section;
	private final ClientProtocolException error;

	RequestFailedRunnable(CreateSection section, ClientProtocolException error) {
		this.section = section;
		this.error = error;
	}

	public final void run() {
		// Only the message is checked for null. The error itself is read without a check.
		if (this.error.getMessage() != null && this.error.getMessage().toString() != null) {
			Toast.makeText(this.section, this.error.getMessage().toString(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.section, "请求失败", Toast.LENGTH_SHORT).show();
		}
		
		this.section.loadingLayout.setVisibility(View.GONE);
	}
}
