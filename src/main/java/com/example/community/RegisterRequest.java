package com.example.community;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the activity and posts the URL to the superclass, with the password in the form body.
 */
final class RegisterRequest extends com.a.a.a.m {
	final RegisterDetails detailsActivity;
	private final String password;

	RegisterRequest(RegisterDetails registerdetails, String s, String password, com.a.a.u listener,
			com.a.a.t errorlistener) {
		super(1, s, listener, errorlistener);
		this.detailsActivity = registerdetails;
		this.password = password;
	}

	@Override
	protected Map j() {
		Map params = new HashMap();
		params.put("password", password);
		return params;
	}
}
