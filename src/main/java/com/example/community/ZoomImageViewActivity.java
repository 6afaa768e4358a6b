/*
 * Shows one image full screen on a black, zoomable view. onCreate reads the "imageurl" extra and
 * puts an ImageViewTouch fitted to the screen into a RelativeLayout that fills the window. It then
 * asks the shared ImageLoader for the bitmap and hands it to a ZoomImageLoadingListener built with
 * this activity. onPause and onResume report to MobclickAgent.
 */
package com.example.community;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ZoomImageViewActivity extends BaseActivity {
	it.sephiroth.android.library.imagezoom.ImageViewTouch zoomView;
	private RelativeLayout container;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		this.imageUrl = intent.getStringExtra("imageurl");
		container = new RelativeLayout(this);

		zoomView = new it.sephiroth.android.library.imagezoom.ImageViewTouch(this);
		zoomView.setBackgroundColor(Color.BLACK);
		zoomView.setDisplayType(it.sephiroth.android.library.imagezoom.ImageViewTouch.DisplayType.FIT_TO_SCREEN);
		container.addView(zoomView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.setContentView(container);
		// loadImage attaches the bitmap to no view by itself; the listener receives it.
		ImageLoader.getInstance().loadImage(imageUrl, imageLoadingListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * This is set during construction, so it exists before onCreate passes it to loadImage.
	 */
	private ImageLoadingListener imageLoadingListener = new ZoomImageLoadingListener(this);
}
