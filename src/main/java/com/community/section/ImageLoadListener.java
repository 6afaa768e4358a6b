package com.community.section;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class ImageLoadListener extends com.c.a.b.f.c {
	/**
	 * Static, so it is shared by every listener instance. Entries are only added, never removed.
	 */
	final static List loadedUrls = Collections.synchronizedList(new LinkedList());

	// Fades an image in only the first time its URL is shown.
	@Override
	public final void a(String paramString, View paramView, Bitmap paramBitmap) {
		// A null bitmap returns before its URL is recorded, so a later successful load still fades
		// in.
		if(paramBitmap == null) {
			return;
		}
		
		ImageView localImageView = (ImageView) paramView;
		if (!loadedUrls.contains(paramString)) {
			com.c.a.b.c.b.a(localImageView, 500);
			loadedUrls.add(paramString);
		}
	}
}
