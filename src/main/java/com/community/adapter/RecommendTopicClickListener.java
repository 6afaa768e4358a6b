/*
 * Opens Topic for a recommended post tapped in a RecommendAdapter row, passing its postsID as "id"
 * and "recommend" as "ref", and adds FLAG_ACTIVITY_NEW_TASK so the adapter's context can start it.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.Topic;

final class RecommendTopicClickListener
    implements android.view.View.OnClickListener
{

    final RecommendAdapter adapter;
    private final String postId;

    RecommendTopicClickListener(RecommendAdapter adapter, String postId)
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
        intent.putExtra("ref", "recommend");
        adapter.context.startActivity(intent);
    }
}
