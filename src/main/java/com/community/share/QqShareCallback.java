/*
 * Shows a short toast with the outcome of a QQ share; a cancel shows nothing.
 */
package com.community.share;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqShareCallback implements IUiListener {
	final QqShareHelper outer;

	QqShareCallback(QqShareHelper qqsh) {
		this.outer = qqsh;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onComplete(Object result) {
		// The helper's stored toast is reused only while its activity is not finishing; otherwise
		// a new toast is made and stored back in the helper.
		if ((outer.toast != null) && (!outer.activity.isFinishing())) {
			outer.toast.setText("分享成功");
			outer.toast.show();
		} else {
			outer.toast = Toast.makeText(outer.activity, "分享成功",
					Toast.LENGTH_SHORT);
			outer.toast.show();
		}
	}

	@Override
	public final void onError(UiError error) {
		if ((outer.toast != null) && (!outer.activity.isFinishing())) {
			outer.toast.setText("分享失败");
			outer.toast.show();
		} else {
			outer.toast = Toast.makeText(outer.activity, "分享失败",
					Toast.LENGTH_SHORT);
			outer.toast.show();
		}
	}
}
