package com.community.api;

import android.util.Log;

import com.a.a.t;
import com.a.a.z;
import com.example.community.R;

final class BlacklistErrorListener2 implements t{
final BlacklistFetcher owner;

BlacklistErrorListener2(BlacklistFetcher blacklistFetcher)
{
    owner = blacklistFetcher;
}

@Override
public final void a(z volleyerror)
{
    Log.e("TAG", volleyerror.getMessage(), volleyerror);
    System.out.println(owner.context.getResources().getString(R.string.api_url_erro));
    if(owner.listener != null) owner.listener.onResult(null, false, null);
}
}
