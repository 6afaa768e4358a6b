// Small replacement for android-async-http's RequestParams under its obfuscated name, handing on to the real com.loopj.android:android-async-http:1.4.4, written from this app's calls.
package com.b.a.a;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.entity.mime.content.FileBody;

public class i extends RequestParams {

	public void a(String key, String value) {
		put(key, value);
	}

	public void a(String key, File file) throws FileNotFoundException {
		put(key, file);
	}

	/** A FileBody is sent as a file part; anything else as its text. */
	public void a(String key, Object value) {
		if (value instanceof FileBody) {
			try {
				put(key, ((FileBody) value).getFile());
			} catch (FileNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
		} else {
			put(key, String.valueOf(value));
		}
	}
}
