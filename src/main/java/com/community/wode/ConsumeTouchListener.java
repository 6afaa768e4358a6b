/*
 * Touch listener that returns true for every event, marking each touch as consumed so the view's
 * own touch handling, such as clicks, never runs.
 */
package com.community.wode;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener
	implements android.view.View.OnTouchListener
{

	ConsumeTouchListener(Settings_my_information settings_my_information)
	{
		activity = settings_my_information;
	}

	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		return true;
	}

	final Settings_my_information activity;
}
