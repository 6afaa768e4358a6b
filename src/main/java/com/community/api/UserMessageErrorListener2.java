package com.community.api;

import android.util.Log;

import com.a.a.t;
import com.a.a.z;
import com.example.community.R;

final class UserMessageErrorListener2 implements t {
    final UserMessageFetcher owner;

    UserMessageErrorListener2(UserMessageFetcher owner) {
        this.owner=owner;
    }
    @Override
    public void a(z arg0) {
        Log.e("TAG", arg0.getMessage(), arg0);
        System.out.println(owner.context.getResources().getString(R.string.params_err));
        if(owner.listener!=null)
            owner.listener.onResult(null,false);
    }
}
