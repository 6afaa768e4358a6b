package com.community.api;

import android.util.Log;

import com.a.a.t;
import com.a.a.z;
import com.example.community.R;

final class ForumAuditingErrorListener implements t{
final ForumAuditingFetcher owner;

ForumAuditingErrorListener(ForumAuditingFetcher forumAuditingFetcher)
{
    owner = forumAuditingFetcher;
}

@Override
public final void a(z volleyerror)
{
    Log.e("TAG", volleyerror.getMessage(), volleyerror);
    System.out.println(owner.context.getResources().getString(R.string.api_url_erro));
    if(owner.listener != null) owner.listener.onResult(null, false, null);
}
}
