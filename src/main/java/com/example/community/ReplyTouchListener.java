package com.example.community;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch by returning true, so the view it is attached to never gets the touch
 * itself.
 */
final class ReplyTouchListener implements android.view.View.OnTouchListener {
	final Reply reply;

	ReplyTouchListener(Reply reply1) {
		reply = reply1;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		return true;
	}
}
