// Stand-in name for Volley's StringRequest (the obfuscated name the app uses); j() is getParams().
package com.a.a.a;

import com.a.a.t;
import com.a.a.u;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class m extends StringRequest {
	public m(String url, u listener, t errorListener) {
		super(url, listener, errorListener);
	}

	public m(int method, String url, u listener, t errorListener) {
		super(method, url, listener, errorListener);
	}

	protected Map j() {
		return null;
	}

	@Override
	protected Map<String, String> getParams() {
		return j();
	}
}
