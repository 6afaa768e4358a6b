/*
 * Gives a 500 ms fade-in to an image whose URI finishes loading for the first time in a
 * SubjectListAdapter row; later completions for the same URI skip the animation.
 */
package com.community.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class SubjectImageFadeListener extends SimpleImageLoadingListener
{

    /**
     * One static list for all instances; it keeps every faded URI for the life of the process, and
     * each check is a linear search.
     */
    static final List loadedUris = Collections.synchronizedList(new LinkedList());

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
        // A completion without a bitmap is ignored and not recorded.
        if(bitmap != null)
        {
            ImageView imageview = (ImageView)view;
            // fade in only the first time an image is shown
            boolean firstDisplay;
            if(!loadedUris.contains(s))
                firstDisplay = true;
            else
                firstDisplay = false;
            if(firstDisplay)
            {
                FadeInBitmapDisplayer.animate(imageview, 500);
                loadedUris.add(s);
            }
        }
    }

    SubjectImageFadeListener()
    {
    }

}
