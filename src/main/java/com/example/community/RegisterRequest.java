package com.example.community;

/**
 * Keeps the activity and passes the URL and both listeners straight to the superclass.
 */
final class RegisterRequest extends com.a.a.a.m {
	final RegisterDetails detailsActivity;

	RegisterRequest(RegisterDetails registerdetails, String s, com.a.a.u listener,
			com.a.a.t errorlistener) {
		super(s, listener, errorlistener);
		this.detailsActivity = registerdetails;
	}
}
