package com.raldador.community;

import android.util.Log;
import android.view.View;

import com.a.a.z;

final class RequestErrorListener implements com.a.a.t {
    final VideoGroup group;

    RequestErrorListener(VideoGroup videoGroup) {
        this.group = videoGroup;
    }

    @Override // com.a.a.t
    public final void a(z zVar) {
        this.group.loadingLayout.setVisibility(View.GONE);
        Log.e("TAG", zVar.getMessage(), zVar);
        System.out.println(this.group.getApplicationContext().getResources().getString(R.string.no_connection));
    }
}
