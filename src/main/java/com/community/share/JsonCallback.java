/*
 * Passes a QQ SDK success result, cast to JSONObject, to the handleResult hook that subclasses
 * override; error and cancel do nothing unless overridden.
 */
package com.community.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class JsonCallback implements IUiListener {
	protected void handleResult(JSONObject jsonobj) {
	}

	// 成功的回调
	@Override
	public void onComplete(Object jsonobj) {
		handleResult((JSONObject) jsonobj);
	}

	// 错误的回调
	@Override
	public void onError(UiError error) {
	}

	// 取消的回调
	@Override
	public void onCancel() {
	}
}
