/*
 * Sends a password reset for the typed username in two steps. A tap on send first asks
 * ServerKeyRequest for a key, with this activity as its SimpleCallback. onTaskStart then reads the
 * username again and calls resetPassword. resetPassword signs the request with the key and
 * timestamp stored in default preferences and queues a Volley StringRequest whose listeners are
 * built with this activity. handleResetResponse turns the JSON reply into a toast, and onFinish
 * hides the loading overlay.
 */
package com.example.community;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.community.api.ServerKeyRequest;
import com.community.callback.SimpleCallback;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class ForgetPassword extends BaseActivity implements View.OnClickListener, SimpleCallback {
   private Button backButton;
   private LinearLayout headerLayout;
   private LinearLayout loadingLayout;
   private RequestQueue requestQueue;
   private Button sendButton;
   /**
    * Name given to CrashHandler.className when the screen is created.
    */
   private String tag = "ForgetPassword";
   private EditText usernameInput;

   // Shows the outcome of the password reset request
   static void handleResetResponse(ForgetPassword activity, String response) {
      try {
         JSONObject object;
         try {
            object = new JSONObject(response);
         } catch (JSONException je) {
            Toast.makeText(activity.getApplicationContext(), "解析失败", Toast.LENGTH_SHORT).show();
            return;
         }
         if (!object.getString("ret").equalsIgnoreCase("1")) {
            Toast.makeText(activity.getApplicationContext(), "找回密码失败", Toast.LENGTH_SHORT).show();
         } else {
            String msg = object.getString("msg");
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
         }
      } catch (Exception e) {
         e.printStackTrace();
         Toast.makeText(activity.getApplicationContext(), "找回密码失败", Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Returns early with a toast when there is no network. A SocketException from the check is only
    * printed, and the request is still sent.
    */
   private void resetPassword(String account) {
      try {
         if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            Toast.makeText(this.getApplicationContext(), "网络不可用", Toast.LENGTH_SHORT).show();
            return;
         }
      } catch (SocketException se) {
         se.printStackTrace();
      }
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
      String key = sp.getString("key_from_server", "");
      String timestamp = sp.getString("timeStamp", "");
      // Signature: upper-case MD5 of username, server key and timestamp
      String signStr = String.valueOf(account) + key + timestamp;
      String sign = Md5Util.md5(signStr).toUpperCase();
      String url =  "http://forum.example/api/http/setUserPass2.aspx?timestamp="
               + timestamp + "&username=" + URLEncoder.encode(account) + "&sign=" + sign;
      StringRequest resetPasswordRequest = new StringRequest(url, new ResetPasswordResponseListener(this), new ResetPasswordErrorListener(this));
      this.requestQueue.add(resetPasswordRequest);
   }

   /**
    * SimpleCallback hook; it reads key_from_server and timeStamp from preferences at the moment it
    * runs, through resetPassword.
    */
   public final void onTaskStart() {
      String account = this.usernameInput.getText().toString();
      this.resetPassword(account);
   }

   /**
    * Hides the overlay that onClick showed before the key request.
    */
   public final void onFinish() {
      this.loadingLayout.setVisibility(View.GONE);
   }

   public void onClick(View view) {
      if(view == this.sendButton) {
         String account = this.usernameInput.getText().toString();
         // An empty username sends nothing, and the overlay stays hidden.
         if(account != null && account.length() > 0) {
            this.loadingLayout.setVisibility(View.VISIBLE);
            ServerKeyRequest request = new ServerKeyRequest(this.getApplicationContext(), this.requestQueue);
            request.setListener(this);
            request.requestServerKey();
         }
      } else if(view == this.backButton) {
         this.finish();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      CrashHandler.className = tag;
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.forgetpassword);
      this.requestQueue = Volley.newRequestQueue(this.getApplicationContext());
      this.headerLayout = (LinearLayout)this.findViewById(R.id.header_layout);
      this.backButton = (Button)this.findViewById(R.id.btn_back);
      this.backButton.setOnClickListener(this);
      this.usernameInput = (EditText)this.findViewById(R.id.edt_username_input);
      this.loadingLayout = (LinearLayout)this.findViewById(R.id.loadingLayout);
      // The overlay gets its own touch listener while it is shown.
      this.loadingLayout.setOnTouchListener(new ConsumeTouchListener(this));
      this.sendButton = (Button)this.findViewById(R.id.bt_send);
      this.sendButton.setOnClickListener(this);
   }

   protected void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
   }

   protected void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
   }

   protected void onStop() {
      super.onStop();
   }

}
