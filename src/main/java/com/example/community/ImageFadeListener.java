/*
 * Fades in a downloaded bitmap only the first time its URL finishes loading, and later loads of
 * the same URL appear without animation. The record of URLs already seen is one static list shared
 * by every instance of the listener.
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

final class ImageFadeListener extends SimpleImageLoadingListener
{
  /**
   * synchronizedList locks each single add or contains call on the list.
   */
  static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList());

  ImageFadeListener()
  {
  }


  public final void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    if (paramBitmap != null)
    {
      ImageView localImageView = (ImageView)paramView;
      // fade in only the first time an image is shown
      if (!loadedUrls.contains(paramString))
      {
        // The fade lasts 500 milliseconds.
        FadeInBitmapDisplayer.animate(localImageView, 500);
        loadedUrls.add(paramString);
      }
    }
  }
}
