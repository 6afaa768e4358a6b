/*
 * Builds the "latest posts" rows on the GeRenZhuYe screen from a message whose obj is a list of
 * string maps keyed by lastposts_* names. handleMessage swaps that list into the activity's items,
 * shows the header only when the list has entries, then inflates one row per entry and appends it
 * to the activity's infoLayout. Each row's image opens the post's section through
 * SubjectClickListener, and the row itself opens the post through PostClickListener. The Handler
 * takes its Looper from the thread that builds it, and that must be the main thread because the
 * message touches views.
 */
package com.example.community;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

final class LastPostsHandler extends Handler
{
  final GeRenZhuYe activity;

  LastPostsHandler(GeRenZhuYe activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    // The old list is emptied before the new one replaces it, so any other holder of the old
    // reference sees it empty.
    this.activity.items.clear();
    this.activity.items = ((ArrayList)paramMessage.obj);
    // Zero posts hides the header with GONE, which also frees its layout space.
    if (this.activity.items.size() > 0)
      this.activity.headerLayout.setVisibility(View.VISIBLE);
    else
      this.activity.headerLayout.setVisibility(View.GONE);
    for (int i = 0; i < this.activity.items.size(); i++)
    {
      View localView = LayoutInflater.from(this.activity).inflate(2130903069, null, false);
      ImageView localImageView = (ImageView)localView.findViewById(2131296477);
      TextView localTextView1 = (TextView)localView.findViewById(2131296281);
      TextView localTextView2 = (TextView)localView.findViewById(2131296276);
      TextView localTextView3 = (TextView)localView.findViewById(2131296294);
      localView.findViewById(2131296478);
      TextView localTextView4 = (TextView)localView.findViewById(2131296474);
      TextView localTextView5 = (TextView)localView.findViewById(2131296476);
      localView.findViewById(2131296471);
      String str1 = (String)((Map)this.activity.items.get(i)).get("lastposts_addtime");
      String str2 = (String)((Map)this.activity.items.get(i)).get("lastposts_id");
      String str3 = (String)((Map)this.activity.items.get(i)).get("lastposts_fid");
      String str4 = (String)((Map)this.activity.items.get(i)).get("lastposts_fname");
      String str5 = (String)((Map)this.activity.items.get(i)).get("lastposts_favorite");
      // localTextView4 and localTextView5 are set again further down from the same keys, so the
      // final text is the same.
      localTextView4.setText(str5);
      String str6 = (String)((Map)this.activity.items.get(i)).get("lastposts_title");
      String str7 = (String)((Map)this.activity.items.get(i)).get("lastposts_favorite");
      String str8 = (String)((Map)this.activity.items.get(i)).get("lastposts_num");
      String str9 = (String)((Map)this.activity.items.get(i)).get("lastposts_fimage");
      String str10 = (String)((Map)this.activity.items.get(i)).get("lastposts_num");
      localTextView5.setText(str10);
      // TextUtils.isEmpty is true for both null and "", so rows without an image URL skip loading
      // and keep the view as inflated.
      if (!TextUtils.isEmpty(str9))
      {
        // displayImage loads in the background and sets the bitmap on the view later.
        this.activity.imageLoader.displayImage(str9, localImageView, this.activity.displayOptions, this.activity.imageLoadingListener);
      }
      // Tapping the image opens the section list for lastposts_fid.
      localImageView.setOnClickListener(new SubjectClickListener(this, str3));
      localTextView1.setText(str6);
      this.activity.getApplicationContext();
      // lastposts_addtime must hold a decimal long, because Long.parseLong throws on null or
      // non-numeric text. That ends the loop, keeping the rows already added.
      localTextView3.setText(CommonUtils.formatTime(Long.parseLong(str1)));
      localTextView4.setText(str7);
      localTextView5.setText(str8);
      localTextView2.setText(str4);
      localView.setOnClickListener(new PostClickListener(this, str2, str6, str3, str9));
      // This method removes no views, so each message adds its rows after whatever infoLayout
      // already holds.
      this.activity.infoLayout.addView(localView);
    }
  }
}
