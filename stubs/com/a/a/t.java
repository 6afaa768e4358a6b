// Stand-in name for Volley's Response.ErrorListener (the obfuscated name the app uses); a(z) is onErrorResponse.
package com.a.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface t extends Response.ErrorListener {
	void a(z error);

	default void onErrorResponse(VolleyError error) {
		a(error instanceof z ? (z) error : new z(error));
	}
}
