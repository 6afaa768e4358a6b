/*
 * Parses the reply to a delete-reply request and calls onDone on the owner's ActionCallback on
 * every path, whether parsing fails, the server refuses or the delete succeeds.
 */
package com.community.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import android.widget.Toast;

import com.example.community.R;
import com.android.volley.Response;

final class DeleteReplySuccessListener implements Response.Listener {
	final DeleteReplyRequest owner;

	DeleteReplySuccessListener(DeleteReplyRequest deletereplyrequest) {
		owner = deletereplyrequest;
	}

	@Override
	public final void onResponse(Object o) {
		String s = (String) o;
		Log.d("TAG", s);
		try {
			JSONObject js;
			try {
				js = new JSONObject(s);
			} catch (JSONException e) {
				Toast.makeText(owner.context, owner.context.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
				if (owner.listener != null) {
					owner.listener.onDone();
				}
				return;
			}
			String ret = js.getString("ret");
			// A ret other than 1 shows the server's msg text as a toast; if msg is missing,
			// getString throws and the outer catch still calls onDone, with no toast.
			if (!ret.equalsIgnoreCase("1")) {
				String msg = js.getString("msg");
				Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
				if (owner.listener != null) {
					owner.listener.onDone();
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (owner.listener != null) {
				owner.listener.onDone();
			}
			return;
		}
		// The final callback runs outside the parsing try, so an exception it throws is swallowed
		// here rather than reaching the outer catch.
		try {
			if (owner.listener != null) {
				owner.listener.onDone();
			}
		} catch (Exception e2) {
			// failures inside the callback are ignored
		}
	}

}
