/*
 * Opens the Topic screen for one recent-reply row, passing the topic id as a string extra and the
 * reply floor as an int extra.
 */
package com.example.community;

import android.content.Intent;
import android.view.View;

final class LastReplyClickListener
  implements View.OnClickListener
{
  final LastReplyHandler handler;
  private final String topicId;
  private final String floor;

  LastReplyClickListener(LastReplyHandler handler, String topicId, String floor)
  {
    this.handler = handler;
    this.topicId = topicId;
    this.floor = floor;
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent(this.handler.activity, Topic.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("id", this.topicId);
    // floor must be a decimal integer string. Null or text like "3a" throws NumberFormatException
    // out of onClick.
    intent.putExtra("floor", Integer.parseInt(this.floor));
    this.handler.activity.startActivity(intent);
  }
}
