/*
 * Opens the GeRenZhuYe screen for the poster whose avatar was tapped in a FollowAdapter row,
 * passing that user's id as the "uid" extra and adding FLAG_ACTIVITY_NEW_TASK because the
 * adapter's context may not be an Activity.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.GeRenZhuYe;

final class FollowAuthorClickListener
    implements android.view.View.OnClickListener
{

    final FollowAdapter adapter;
    private final String userId;

    FollowAuthorClickListener(FollowAdapter adapter, String userId)
    {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(adapter.context, GeRenZhuYe.class);
        intent.putExtra("uid", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
