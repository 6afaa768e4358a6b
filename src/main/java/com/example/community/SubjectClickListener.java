package com.example.community;

import android.content.Intent;
import android.view.View;

final class SubjectClickListener
  implements View.OnClickListener
{
  final LastPostsHandler handler;
  private final String subjectId;

  SubjectClickListener(LastPostsHandler paramLastPostsHandler, String paramString)
  {
    this.handler = paramLastPostsHandler;
    this.subjectId = paramString;
  }

  public final void onClick(View paramView)
  {
    // Started from the activity itself, so no new-task flag is needed. The section id travels as
    // the "id" extra.
    Intent localIntent = new Intent(this.handler.activity, Subject_list.class);
    localIntent.putExtra("id", this.subjectId);
    this.handler.activity.startActivity(localIntent);
  }
}
