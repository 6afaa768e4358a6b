// Stand-in name for Volley's Response.Listener (the obfuscated name the app uses); a(T) is onResponse.
package com.a.a;

import com.android.volley.Response;

public interface u<T> extends Response.Listener<T> {
	void a(T response);

	default void onResponse(T response) {
		a(response);
	}
}
