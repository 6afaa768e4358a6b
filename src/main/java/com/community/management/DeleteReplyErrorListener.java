package com.community.management;

import android.util.Log;
import android.view.View;

import com.a.a.t;
import com.a.a.z;
import com.example.community.R;

final class DeleteReplyErrorListener implements t{
	
	final Delete_topic activity;
	
	DeleteReplyErrorListener(Delete_topic activity) {
		this.activity = activity;
	}

	@Override
	public final void a(z error) {
		Log.e("TAG", error.getMessage(), error);
		activity.loadingLayout.setVisibility(View.GONE);
		System.out.println(activity.getResources().getString(R.string.net_exception));
	}
	
}
