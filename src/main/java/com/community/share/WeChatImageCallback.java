/*
 * Sends a WeChat web page message once the image loader returns the cover image: the page object
 * and message come from WeChatShare's url, title and description, a 99 by 99 thumbnail is added,
 * and the request goes out through WeChatShare's api.
 */
package com.community.share;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class WeChatImageCallback extends SimpleImageLoadingListener {
    final WeChatShare outer;

    WeChatImageCallback(WeChatShare weChatShare) {
        this.outer = weChatShare;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap sends nothing.
        if (bitmap != null) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = outer.url;
            WXMediaMessage wxmm = new WXMediaMessage(webpageObject);
            wxmm.title = outer.title;
            wxmm.description = outer.description;
            // 获得图片的宽高
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 缩放到99x99的缩略图
            Matrix matrix = new Matrix();
            // Separate x and y factors force 99 by 99 whatever the shape; for a 400 by 300 image
            // the factors are 0.2475 and 0.33, so the aspect ratio is not kept.
            matrix.postScale(99.0F / width, 99.0F / height);
            wxmm.setThumbImage(Bitmap.createBitmap(bitmap, 0, 0, width, height,
                    matrix, true));
            com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
            req.transaction = WeChatShare.buildTransaction("webpage");
            req.message = wxmm;
            // api was created by shareWebpage before the image load began.
            outer.api.sendReq(req);
        }
    }
}
