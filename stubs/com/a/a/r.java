// Stand-in name for Volley's RequestQueue (the obfuscated name the app uses); hands on to the real Volley.
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class r extends RequestQueue {
	public r(Cache cache, Network network) {
		super(cache, network);
	}

	public Request a(Request request) {
		return add(request);
	}
}
