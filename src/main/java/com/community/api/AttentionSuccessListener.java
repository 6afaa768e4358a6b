/*
 * Parses the reply to an attention request and reports the outcome to the owner's FlagCallback as
 * true or false.
 */
package com.community.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import android.widget.Toast;

import com.example.community.R;
import com.android.volley.Response;

final class AttentionSuccessListener implements Response.Listener {
	private final String type;
	final AttentionRequest2 owner;

	AttentionSuccessListener(AttentionRequest2 request, String type) {
		owner = request;
		this.type = type;
	}

	@Override
	public final void onResponse(Object o) {
		String s = (String) o;
		Log.d("TAG", s);
		try {
			JSONObject js;
			// Text that is not a JSON object shows a server-error toast and reports false.
			try {
				js = new JSONObject(s);
			} catch (JSONException e) {
				Toast.makeText(owner.context, owner.context.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
				if (owner.listener != null) {
					owner.listener.onResult(false);
				}
				return;
			}
			String ret = js.getString("ret");
			// Only a ret of 1, in any letter case, counts as success; any other value reports
			// false with no toast, and a missing ret key ends in the outer catch.
			if (ret.equalsIgnoreCase("1")) {
			} else {
				if (owner.listener != null) {
					owner.listener.onResult(false);
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (owner.listener != null) {
				owner.listener.onResult(false);
			}
			return;
		}
		// The success callback runs outside the parsing try, so an exception it throws cannot
		// trigger a second report of false.
		try {
			if (owner.listener != null) {
				owner.listener.onResult(true);
			}
		} catch (Exception e2) {
			// failures inside the callback are ignored
		}
	}

}
