package com.example.community;

import android.util.Log;
import android.view.View;

final class LoadErrorHandler
  implements com.a.a.t
{
  final GeRenZhuYe activity;

  LoadErrorHandler(GeRenZhuYe activity)
  {
    this.activity = activity;
  }

  public final void a(com.a.a.z paramz)
  {
    Log.e("TAG", paramz.getMessage(), paramz);
    // Hides the loading layout on failure. The user gets no toast; the resource text only goes to
    // standard output.
    this.activity.loadingLayout.setVisibility(View.GONE);
    System.out.println(this.activity.getApplicationContext().getResources().getString(2131165232));
  }
}
