/*
 * Plays a 500 ms fade-in on an ImageView the first time a given image URI finishes loading. Later
 * loads of the same URI appear without animation. The URI list is static and synchronized, so
 * every instance shares it.
 */
package com.community.wode;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class FadeInImageListener extends SimpleImageLoadingListener
{

    FadeInImageListener()
    {
    }


    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
        // A failed load has no bitmap, so nothing is animated or recorded.
        if(bitmap == null)
        {
            return;
        }
        // The listener must only be used with ImageView targets; any other view throws
        // ClassCastException here.
        ImageView imageview = (ImageView)view;
        if(!FadeInImageListener.loadedImageUris.contains(s))
        {
            FadeInBitmapDisplayer.animate(imageview, 500);
            FadeInImageListener.loadedImageUris.add(s);
        }
    }

    static final List loadedImageUris = Collections.synchronizedList(new LinkedList());

}
