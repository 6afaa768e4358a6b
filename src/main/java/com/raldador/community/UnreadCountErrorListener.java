/*
 * When an unread-count request fails, it logs the error and still stamps last_update_unread_time.
 * UnreadCountResponse writes the same preference on success, so the value records the last attempt
 * rather than the last success.
 */
package com.raldador.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;


/**
 * 未读评论
 */
final class UnreadCountErrorListener implements Response.ErrorListener {
	private final Context context;

	UnreadCountErrorListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
		edit.putLong("last_update_unread_time", System.currentTimeMillis());
		edit.commit();
	}
}
