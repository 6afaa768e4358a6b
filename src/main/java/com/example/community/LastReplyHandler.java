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

  LastReplyHandler(GeRenZhuYe paramMyInfoActivity)
  {
    this.activity = paramMyInfoActivity;
  }

  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    // obj must be an ArrayList of HashMaps with String values. An empty list hides avatarLayout
    // and adds no rows.
    ArrayList localArrayList = (ArrayList)paramMessage.obj;
    if (localArrayList.size() > 0)
      this.activity.avatarLayout.setVisibility(View.VISIBLE);
    else
      this.activity.avatarLayout.setVisibility(View.GONE);
    // Rows are appended to statsLayout, which is not cleared here, so each message adds to what is
    // already shown.
    for (int i = 0; i < localArrayList.size(); i++)
    {
      View localView = LayoutInflater.from(this.activity).inflate(2130903070, null, false);
      TextView localTextView1 = (TextView)localView.findViewById(2131296281);
      TextView localTextView2 = (TextView)localView.findViewById(2131296276);
      TextView localTextView3 = (TextView)localView.findViewById(2131296294);
      String str1 = (String)((HashMap)localArrayList.get(i)).get("lastreply_addtime");
      String str2 = (String)((HashMap)localArrayList.get(i)).get("lastreply_content");
      String str3 = (String)((HashMap)localArrayList.get(i)).get("lastreply_pid");
      String str4 = (String)((HashMap)localArrayList.get(i)).get("lastreply_fname");
      String str5 = (String)((HashMap)localArrayList.get(i)).get("lastreply_no");
      localTextView1.setText(str2);
      this.activity.getApplicationContext();
      // lastreply_addtime must be a numeric string, or parseLong throws on this handler's thread.
      localTextView3.setText(CommonUtils.formatTime(Long.parseLong(str1)));
      localTextView2.setText(str4);
      // Each row's listener captures its own pid and no values.
      localView.setOnClickListener(new LastReplyClickListener(this, str3, str5));
      this.activity.statsLayout.addView(localView);
    }
  }
}
