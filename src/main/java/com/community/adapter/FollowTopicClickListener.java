/*
 * Opens Topic for a follow row whose type is not "1", passing only the post id as "id" and
 * "follow" as "ref", with FLAG_ACTIVITY_NEW_TASK so the start works from a non-Activity context.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.Topic;

final class FollowTopicClickListener
    implements android.view.View.OnClickListener
{

    final FollowAdapter adapter;
    private final String postId;

    FollowTopicClickListener(FollowAdapter adapter, String postId)
    {
        this.adapter = adapter;
        this.postId = postId;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(adapter.context, Topic.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", postId);
        intent.putExtra("ref", "follow");
        adapter.context.startActivity(intent);
    }
}
