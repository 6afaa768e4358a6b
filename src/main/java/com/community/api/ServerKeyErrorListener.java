package com.community.api;

import android.widget.Toast;

import com.a.a.t;
import com.a.a.z;
import com.example.community.R;

final class ServerKeyErrorListener implements t {

    final ServerKeyRequest owner;

    ServerKeyErrorListener(ServerKeyRequest owner) {
        this.owner = owner;
    }

    @Override
    public void a(z error) {
        Toast.makeText(owner.context,
                owner.context.getString(R.string.exception_system),
                Toast.LENGTH_SHORT).show();
        if (owner.listener != null)
            owner.listener.onFinish();
    }

}
