package com.community.api;

import android.util.Log;

import com.a.a.t;
import com.a.a.z;
import com.example.community.R;

final class BlacklistErrorListener implements t{
final ForumListRequest owner;

BlacklistErrorListener(ForumListRequest request)
{
    owner = request;
}

@Override
public final void a(z volleyerror)
{
    Log.e("TAG", volleyerror.getMessage(), volleyerror);
    System.out.println(owner.context.getResources().getString(R.string.api_url_erro));
    if(owner.listener != null) owner.listener.onResult(null, false, null);
}
}
