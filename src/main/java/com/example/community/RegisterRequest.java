package com.example.community;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Keeps the activity and posts the URL to the superclass, with the password in the form body.
 */
final class RegisterRequest extends StringRequest {
	final RegisterDetails detailsActivity;
	private final String password;

	RegisterRequest(RegisterDetails registerdetails, String s, String password, Response.Listener listener,
			Response.ErrorListener errorlistener) {
		super(1, s, listener, errorlistener);
		this.detailsActivity = registerdetails;
		this.password = password;
	}

	@Override
	protected Map getParams() {
		Map params = new HashMap();
		params.put("password", password);
		return params;
	}
}
