/*
 * Opens KeCheng for the tall left image of an ImageGridAdapter row and sends that image's pid and
 * name as extras. FLAG_ACTIVITY_NEW_TASK lets a non-Activity adapter.context start it.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.raldador.app.KeCheng;

final class LeftBannerClickListener implements OnClickListener{
	private final String pid;
	private final String name;
	final ImageGridAdapter adapter;
	
	LeftBannerClickListener(ImageGridAdapter adapter, String pid, String name) {
		super();
		this.adapter = adapter;
		this.pid = pid;
		this.name = name;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, KeCheng.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("pid", this.pid);
		intent.putExtra("name", this.name);
		adapter.context.startActivity(intent);
	}
}
