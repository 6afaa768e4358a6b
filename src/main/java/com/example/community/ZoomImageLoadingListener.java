package com.example.community;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载完成后放入缩放控件
 */
final class ZoomImageLoadingListener extends SimpleImageLoadingListener {
    final ZoomImageViewActivity activity;

    ZoomImageLoadingListener(ZoomImageViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A failed load leaves the view empty.
        if (loadedImage != null) {
            activity.zoomView.setImageBitmap(loadedImage);
        }
    }
}
