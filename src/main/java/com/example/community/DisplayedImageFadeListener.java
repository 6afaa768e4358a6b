/*
 * Fades an image in only the first time its URI completes loading in this process. The static
 * synchronized list is shared by every instance, so once a URI has been shown anywhere, later
 * loads of it appear without animation.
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

// fades an image in only the first time its URI is displayed
final class DisplayedImageFadeListener extends SimpleImageLoadingListener {
    static final List displayedUris = Collections.synchronizedList(new LinkedList());

    DisplayedImageFadeListener() {
    }


    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A null bitmap does nothing and does not record the URI, so a later successful load still
        // fades in.
        if (bitmap != null) {
            ImageView imageview = (ImageView) view;
            boolean flag = !displayedUris.contains(s);
            if (flag) {
                // The fade runs over 500 ms.
                FadeInBitmapDisplayer.animate(imageview, 500);
                displayedUris.add(s);
            }
        }
    }
}
