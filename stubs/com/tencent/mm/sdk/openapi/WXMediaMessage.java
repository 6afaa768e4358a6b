// Plain stand-in for the WeChat SDK's WXMediaMessage (a share service, not rebuilt): title, description, thumbnail and the shared web page.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;
    public WXWebpageObject mediaObject;
    private Bitmap thumb;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Keeps the bitmap (null allowed); nothing is encoded or sent. */
    public void setThumbImage(Bitmap thumb) {
        this.thumb = thumb;
    }
}
