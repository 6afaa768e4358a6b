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

  PostClickListener(LastPostsHandler paramLastPostsHandler, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    this.handler = paramLastPostsHandler;
    this.topicId = paramString1;
    this.title = paramString2;
    this.sectionId = paramString3;
    this.sectionAvatarUrl = paramString4;
  }

  /**
   * Sends the topic id, title, section id and section image URL. ref is fixed to "personal" for
   * every row built by LastPostsHandler.
   */
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.handler.activity, Topic.class);
    localIntent.putExtra("id", this.topicId);
    localIntent.putExtra("title", this.title);
    localIntent.putExtra("section_id", this.sectionId);
    localIntent.putExtra("section_tou_xiang_url", this.sectionAvatarUrl);
    localIntent.putExtra("ref", "personal");
    this.handler.activity.startActivity(localIntent);
  }
}
