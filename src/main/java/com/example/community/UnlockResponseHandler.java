/*
 * Volley success callback for the unlock request on GeRenZhuYe. It hides the loading layout and
 * parses the body as JSON. When ret equals "1", ignoring case, it sets relationStatus to "1",
 * refreshes the buttons and shows a success toast; any other ret shows the server's msg as a
 * toast.
 */
package com.example.community;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

final class UnlockResponseHandler
  implements Response.Listener
{
  final GeRenZhuYe activity;

  UnlockResponseHandler(GeRenZhuYe activity)
  {
    this.activity = activity;
  }

  public final void onResponse(Object paramObject)
  {
    // The listener is raw-typed, so the body arrives as Object and must be a String or the cast
    // throws.
    String paramString = (String)paramObject;
    Log.d("TAG", paramString);
    this.activity.loadingLayout.setVisibility(View.GONE);
    try
    {
      JSONObject localJSONObject;
      try
      {
        localJSONObject = new JSONObject(paramString);
      }
      catch (JSONException localJSONException)
      {
        // A body that is not a JSON object gets a toast from a string resource, and nothing else
        // changes.
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getApplicationContext().getString(2131165243), Toast.LENGTH_SHORT).show();
        return;
      }
      // getString turns a numeric ret into text, so a JSON number 1 also counts as success.
      if (localJSONObject.getString("ret").equalsIgnoreCase("1"))
      {
        this.activity.relationStatus = "1";
        this.activity.updateButtons();
        Toast.makeText(this.activity.getApplicationContext(), "解封成功", Toast.LENGTH_SHORT).show();
        return;
      }
      String str = localJSONObject.getString("msg");
      Toast.makeText(this.activity.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
      return;
    }
    catch (Exception localException)
    {
      // missing fields in the response are ignored
    }
  }
}
