/*
 * Finishes the QQ flow with the profile answer. On ret "0" it copies nickname, gender and avatar
 * URL into QqShare's userInfo and reports success to shareListener; otherwise it reports failure
 * with null fields. The layout is hidden in every case.
 */
package com.community.share;

import android.util.Log;
import android.view.View;

import com.community.util.SharePlatform;

import org.json.JSONObject;

final class QqUserInfoCallback extends JsonCallback {
	final QqShare outer;
	/**
	 * Captured when the request was made and passed as the uid of the success result.
	 */
	private final String openId;

	QqUserInfoCallback(QqShare outer, String openId) {
		this.outer = outer;
		this.openId = openId;
	}

	@Override
	protected final void handleResult(JSONObject jsonobj) {
		if (jsonobj.optString("ret").equals("0")) {
			Log.i("info", "values==" + jsonobj);
			outer.userInfo.nickname = jsonobj.optString("nickname", null);
			outer.userInfo.gender = jsonobj.optString("gender", null);
			outer.userInfo.avatarUrl = jsonobj
					.optString("figureurl_qq_2", null);
			if (outer.shareListener != null) {
				outer.shareListener.onShareResult(Boolean.valueOf(true),
						SharePlatform.qq, outer.userInfo.nickname, openId,
						outer.userInfo.gender, outer.userInfo.avatarUrl);
			}
		} else if (outer.shareListener != null) {
			outer.shareListener.onShareResult(Boolean.valueOf(false),
					SharePlatform.qq, null, null, null, null);
		}
		outer.layout.setVisibility(View.GONE);
	}
}
