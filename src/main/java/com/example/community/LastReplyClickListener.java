package com.example.community;

import android.content.Intent;
import android.view.View;

final class LastReplyClickListener
  implements View.OnClickListener
{
  final LastReplyHandler handler;
  private final String topicId;
  private final String floor;

  LastReplyClickListener(LastReplyHandler paramLastReplyHandler, String paramString1, String paramString2)
  {
    this.handler = paramLastReplyHandler;
    this.topicId = paramString1;
    this.floor = paramString2;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.handler.activity, Topic.class);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.putExtra("id", this.topicId);
    // floor is parsed only at click time, so a non-numeric value throws when the row is tapped,
    // not when it is built.
    localIntent.putExtra("floor", Integer.parseInt(this.floor));
    this.handler.activity.startActivity(localIntent);
  }
}
