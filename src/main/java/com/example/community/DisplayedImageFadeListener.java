package com.example.community;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

// fades an image in only the first time its URI is displayed
final class DisplayedImageFadeListener extends com.c.a.b.f.c {
    /**
     * Static and synchronized: every instance shares it, and nothing here clears it, so it grows
     * by one entry per distinct URI.
     */
    static final List displayedUris = Collections.synchronizedList(new LinkedList());

    private DisplayedImageFadeListener() {
    }

    DisplayedImageFadeListener(byte marker) {
        this();
    }

    @Override
    public final void a(String s, View view, Bitmap bitmap) {
        // A null bitmap records nothing, so a later successful load of the same URI still counts
        // as the first.
        if (bitmap != null) {
            ImageView imageview = (ImageView) view;
            boolean flag = !displayedUris.contains(s);
            if (flag) {
                com.c.a.b.c.b.a(imageview, 500);
                displayedUris.add(s);
            }
        }
    }
}
