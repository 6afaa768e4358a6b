/*
 * Opens the Topic screen when a post row from LastPostsHandler is tapped. It passes the post id,
 * title, section id and section image URL as string extras, plus ref set to "personal".
 */
package com.example.community;

import android.content.Intent;
import android.view.View;

final class PostClickListener
  implements View.OnClickListener
{
  final LastPostsHandler handler;
  private final String topicId;
  private final String title;
  private final String sectionId;
  private final String sectionAvatarUrl;

  PostClickListener(LastPostsHandler handler, String topicId, String title, String sectionId, String sectionAvatarUrl)
  {
    this.handler = handler;
    this.topicId = topicId;
    this.title = title;
    this.sectionId = sectionId;
    this.sectionAvatarUrl = sectionAvatarUrl;
  }

  public final void onClick(View view)
  {
    // The activity is the context here, so the Intent needs no NEW_TASK flag to start.
    Intent intent = new Intent(this.handler.activity, Topic.class);
    intent.putExtra("id", this.topicId);
    intent.putExtra("title", this.title);
    intent.putExtra("section_id", this.sectionId);
    intent.putExtra("section_tou_xiang_url", this.sectionAvatarUrl);
    intent.putExtra("ref", "personal");
    this.handler.activity.startActivity(intent);
  }
}
