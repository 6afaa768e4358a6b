/*
 * Fills the recent-replies part of the GeRenZhuYe screen from a message whose obj is a list of
 * HashMaps with lastreply_* string values. avatarLayout is shown only when the list has entries.
 * Then one inflated row per reply is appended to statsLayout, and each row opens its topic at the
 * reply's floor through LastReplyClickListener.
 */
package com.example.community;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

final class LastReplyHandler extends Handler
{
  final GeRenZhuYe activity;

  LastReplyHandler(GeRenZhuYe activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    // A null obj throws at size(), and every element must be a HashMap or the cast fails.
    ArrayList replies = (ArrayList)message.obj;
    if (replies.size() > 0)
      this.activity.avatarLayout.setVisibility(View.VISIBLE);
    else
      this.activity.avatarLayout.setVisibility(View.GONE);
    for (int i = 0; i < replies.size(); i++)
    {
      View rowView = LayoutInflater.from(this.activity).inflate(2130903070, null, false);
      TextView contentText = (TextView)rowView.findViewById(2131296281);
      TextView sectionNameText = (TextView)rowView.findViewById(2131296276);
      TextView timeText = (TextView)rowView.findViewById(2131296294);
      String addTime = (String)((HashMap)replies.get(i)).get("lastreply_addtime");
      String content = (String)((HashMap)replies.get(i)).get("lastreply_content");
      String topicId = (String)((HashMap)replies.get(i)).get("lastreply_pid");
      String sectionName = (String)((HashMap)replies.get(i)).get("lastreply_fname");
      String floor = (String)((HashMap)replies.get(i)).get("lastreply_no");
      contentText.setText(content);
      this.activity.getApplicationContext();
      // addtime is parsed as a long. Non-numeric text throws and stops the loop, keeping the rows
      // added so far.
      timeText.setText(CommonUtils.formatTime(Long.parseLong(addTime)));
      sectionNameText.setText(sectionName);
      rowView.setOnClickListener(new LastReplyClickListener(this, topicId, floor));
      this.activity.statsLayout.addView(rowView);
    }
  }
}
