package com.example.community;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 商城界面：加载进度条和网页的文件选择（与 cn.raldador.app.ShoppingChromeClient 相同，只是回调存入本包 Shopping 的 filePathCallback）
 */
final class ShoppingChromeClient extends WebChromeClient {

    final Shopping shopping;

    ShoppingChromeClient(Shopping shopping) {
        this.shopping = shopping;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        shopping.progressBar.setProgress(newProgress);
        shopping.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    // Android 4.1-4.4
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        shopping.filePathCallback = uploadMsg;
        chooseFile();
    }

    // Android 5.0+：onActivityResult 交回一个 Uri，这里转成 Uri[]
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        shopping.filePathCallback = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
            }
        };
        chooseFile();
        return true;
    }

    // 选择结果由 Shopping.onActivityResult（请求码 1）交给 filePathCallback
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        shopping.startActivityForResult(Intent.createChooser(intent, "选择文件"), 1);
    }

}
