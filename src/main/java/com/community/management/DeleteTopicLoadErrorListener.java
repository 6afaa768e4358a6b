package com.community.management;

import android.util.Log;
import android.view.View;

import com.a.a.t;
import com.a.a.z;
import com.example.community.R;

final class DeleteTopicLoadErrorListener implements t{
	
	final Delete_topic activity;

	DeleteTopicLoadErrorListener(Delete_topic activity) {
		this.activity = activity;
	}

	@Override
	public final void a(z e) {
		activity.loadingLayout.setVisibility(View.GONE);
		Log.e("TAG", e.getMessage(), e);
		System.out.println(activity.getResources().getString(R.string.net_exception));
	}
	
}
