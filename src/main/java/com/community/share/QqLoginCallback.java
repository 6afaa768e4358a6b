/*
 * Handles the answer to the QQ login that QqShare.onTaskStart starts. On success it hides
 * QqShare's layout, stores the openid and access token in the shared userInfo, tells the dismiss
 * callback and then asks for the user's profile.
 */
package com.community.share;

import android.util.Log;
import android.view.View;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QqLoginCallback extends JsonCallback {
	final QqShare outer;

	QqLoginCallback(QqShare qqShare) {
		this.outer = qqShare;
	}

	@Override
	protected final void handleResult(JSONObject jsonobj) {
		// A missing "ret" gives an empty string, so only an explicit "0" counts as success.
		if (jsonobj.optString("ret").equals("0")) {
			outer.layout.setVisibility(View.GONE);
			Log.i("info", "values==" + jsonobj.optString("ret"));
			outer.userInfo.openId = jsonobj.optString("openid", null);
			outer.userInfo.accessToken = jsonobj.optString("access_token",
					null);
			if (outer.loginCallback != null) {
				outer.loginCallback.onDismiss();
			}
			// Uses the openid just read, which is null when the answer has no "openid" key.
			outer.requestUserInfo(outer.userInfo.openId);
		}
	}

	@Override
	public final void onCancel() {
		outer.layout.setVisibility(View.GONE);
	}

	@Override
	public final void onError(UiError error) {
		outer.layout.setVisibility(View.GONE);
	}
}
