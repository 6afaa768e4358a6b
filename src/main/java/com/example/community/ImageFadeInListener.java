/*
 * Fades an image in over 500 ms the first time its URL finishes loading; later loads of the same
 * URL appear without the animation.
 */
package com.example.community;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageFadeInListener extends SimpleImageLoadingListener {
    ImageFadeInListener() {
    }


    /**
     * 已显示过的图片地址，只对首次显示的图片做淡入
     */
    static final List displayedUrls = Collections.synchronizedList(new LinkedList());

    /**
     * The record is static, shared by all instances for the life of the process. A load that ends
     * with a null bitmap records nothing, so the next successful load still fades.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedUrls.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedUrls.add(imageUri);
            }
        }
    }
}
