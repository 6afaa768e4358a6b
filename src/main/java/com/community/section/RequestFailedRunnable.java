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

	RequestFailedRunnable(CreateSection paramCreateSection, ClientProtocolException paramClientProtocolException) {
		this.section = paramCreateSection;
		this.error = paramClientProtocolException;
	}

	public final void run() {
		// Only the message is checked for null. The error itself is read without a check.
		if (this.error.getMessage() != null && this.error.getMessage().toString() != null) {
			String  str1 = this.error.getMessage().toString();
			Toast.makeText(this.section, str1, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.section, "请求失败", Toast.LENGTH_SHORT).show();
		}
		
		this.section.loadingLayout.setVisibility(View.GONE);
	}
}
