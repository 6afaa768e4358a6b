package com.community.wode;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class FadeInImageListener extends com.c.a.b.f.c
{

    private FadeInImageListener()
    {
    }

    FadeInImageListener(byte unused)
    {
        this();
    }

    @Override
    public final void a(String s, View view, Bitmap bitmap)
    {
        if(bitmap == null)
        {
            return;
        }
        ImageView imageview = (ImageView)view;
        if(!FadeInImageListener.loadedImageUris.contains(s))
        {
            com.c.a.b.c.b.a(imageview, 500);
            FadeInImageListener.loadedImageUris.add(s);
        }
    }

    static final List loadedImageUris = Collections.synchronizedList(new LinkedList());

}
