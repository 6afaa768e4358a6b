// Stand-in name for Volley's VolleyError (the obfuscated name the app uses).
package com.a.a;

import com.android.volley.VolleyError;

public class z extends VolleyError {
	public z(Throwable cause) {
		super(cause);
	}
}
