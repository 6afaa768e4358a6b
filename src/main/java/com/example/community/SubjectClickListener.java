/*
 * Opens the Subject_list screen for the section id a post row carries, sent as the string extra
 * "id". LastPostsHandler attaches it to each row's image.
 */
package com.example.community;

import android.content.Intent;
import android.view.View;

final class SubjectClickListener
  implements View.OnClickListener
{
  final LastPostsHandler handler;
  private final String subjectId;

  SubjectClickListener(LastPostsHandler handler, String subjectId)
  {
    this.handler = handler;
    this.subjectId = subjectId;
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent(this.handler.activity, Subject_list.class);
    intent.putExtra("id", this.subjectId);
    this.handler.activity.startActivity(intent);
  }
}
