/*
 * Reports a failed Volley request for the ForumListRequest it holds: it logs the error, prints a
 * string resource, and tells the owner's listener, if one is set, that the fetch failed with no
 * list.
 */
package com.community.api;

import android.util.Log;

import com.example.community.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class BlacklistErrorListener implements Response.ErrorListener{
final ForumListRequest owner;

BlacklistErrorListener(ForumListRequest request)
{
    owner = request;
}

@Override
public final void onErrorResponse(VolleyError volleyerror)
{
    Log.e("TAG", volleyerror.getMessage(), volleyerror);
    System.out.println(owner.context.getResources().getString(R.string.api_url_erro));
    if(owner.listener != null) owner.listener.onResult(null, false, null);
}
}
