/*
 * Volley error callback for GeRenZhuYe requests. It logs the error with its stack trace, hides the
 * loading layout and prints a string resource to standard output.
 */
package com.example.community;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.view.View;

final class LoadErrorHandler
  implements Response.ErrorListener
{
  final GeRenZhuYe activity;

  LoadErrorHandler(GeRenZhuYe activity)
  {
    this.activity = activity;
  }

  public final void onErrorResponse(VolleyError paramz)
  {
    Log.e("TAG", paramz.getMessage(), paramz);
    this.activity.loadingLayout.setVisibility(View.GONE);
    System.out.println(this.activity.getApplicationContext().getResources().getString(2131165232));
  }
}
