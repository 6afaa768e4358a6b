package com.community.api;

import android.util.Log;

import com.a.a.t;
import com.a.a.z;
import com.example.community.R;

final class UserPostsErrorListener implements t {

    final UserPostsRequest owner;

    UserPostsErrorListener(UserPostsRequest owner) {
        this.owner = owner;
    }

    @Override
    public void a(z error) {
        Log.e("TAG", error.getMessage(), error);
        System.out.println(owner.context.getResources().getString(
                R.string.exception_network));
        if (owner.listener != null)
            owner.listener.onUserPostsResult(null, false);
    }

}
