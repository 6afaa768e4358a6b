// Plain stand-in for the Tencent QQ SDK's IUiListener (a sign-in/share service, not rebuilt): the outcome of a QQ call, delivered on the main thread.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
