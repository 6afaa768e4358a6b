/*
 * Touch listener that consumes every event. Search_video puts it on its loading overlay, so
 * touches stop there and do not reach the views behind it.
 */
package com.raldador.community;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final Search_video searchVideo;

    ConsumeTouchListener(Search_video search_video) {
        this.searchVideo = search_video;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
