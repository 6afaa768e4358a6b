/*
 * Opens Topic for a type "1" follow row, passing the post id as "id", its floor number as "floor"
 * and "follow" as "ref"; FollowAdapter builds a new listener on each bind, so it carries that
 * row's values.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.Topic;

final class FollowFloorClickListener
    implements android.view.View.OnClickListener
{

    final FollowAdapter adapter;
    private final int floor;
    private final String postId;

    FollowFloorClickListener(FollowAdapter adapter, int floor, String postId)
    {
        this.adapter = adapter;
        this.floor = floor;
        this.postId = postId;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(adapter.context, Topic.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("floor", floor);
        intent.putExtra("id", postId);
        intent.putExtra("ref", "follow");
        adapter.context.startActivity(intent);
    }
}
