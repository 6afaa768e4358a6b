/*
 * Lets the signed-in user delete a topic or a reply, with a reason chosen from a list supplied by
 * the server. The type extra selects the target: "1" deletes the topic given by pid, "2" deletes
 * the reply given by rid, and any other value makes submit do nothing. onCreate requests the
 * reason list, which DeleteTopicLoadListener loads into reasonSpinner. Submit signs and sends the
 * matching delete request, and its listeners hide loadingLayout and toast the outcome.
 */
package com.community.management;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.community.BaseActivity;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketException;
import java.net.URLEncoder;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Delete_topic extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Read from the intent's type extra and compared case-insensitively against "1" and "2" on
	 * each submit.
	 */
	private String type;
	/**
	 * Topic id from the pid extra; used only when type is 1.
	 */
	private String topicId;
	/**
	 * Reply id from the rid extra; used only when type is 2.
	 */
	private String replyId;

	private RequestQueue requestQueue;
	
	private Button closeButton;
	private Button submitButton;
	
	/**
	 * Package-private so the listener classes can replace reasonAdapter, set it on reasonSpinner
	 * and toggle loadingLayout.
	 */
	ArrayAdapter reasonAdapter;
	Spinner reasonSpinner;
	LinearLayout loadingLayout;
	
	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			finish();
		} else if (view == submitButton) {
			// Both branches repeat the same validation, network check and signing steps; they
			// differ only in the id, the endpoint and the listener pair.
			if (type.equalsIgnoreCase("1")) {
				String reason = reasonSpinner.getSelectedItem() == null ? "" : reasonSpinner.getSelectedItem().toString();
				if (TextUtils.isEmpty(reason)) {
					Toast.makeText(getApplicationContext(), "请选择删除理由", Toast.LENGTH_SHORT).show();
					return;
				}
				
				try {
					if(!NetworkUtils.isNetworkAvailable(this)){
						Toast.makeText(this, getString(R.string.no_network_info), Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (SocketException e1) {
					// The check's exception is only printed; control falls through and the delete
					// is still sent.
					e1.printStackTrace();
				}
				
				loadingLayout.setVisibility(View.VISIBLE);
				
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

				final String key_from_server = prefs.getString("key_from_server", "");

				final String timeStamp = prefs.getString("timeStamp", "");
				
				final SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
				
				final String loginId = user.getString("id", "");
				
				// The topic id sits between loginId and the key in the signed string, so uid "7"
				// and topic "42" give md5 of "742" followed by the key and the timestamp.
				final String sign = Md5Util.md5(loginId+topicId+key_from_server+timeStamp).toUpperCase();
				
				// Only txt is URL-encoded; pid is appended exactly as it came from the intent.
				final String url = "http://bbsapi.demoforum.example/api/http/delForumPosts.aspx?timestamp="+timeStamp+"&uid="+loginId+"&pid="+topicId+"&txt="+URLEncoder.encode(reason)+"&sign="+sign;
				
				// Topic deletion uses its own listener pair; both listeners hide loadingLayout
				// when the request ends.
				StringRequest request = new StringRequest(url,new DeleteTopicSuccessListener(this),new DeleteTopicErrorListener(this));
				requestQueue.add(request);
				
			} else if (type.equalsIgnoreCase("2")) {
				String reason = reasonSpinner.getSelectedItem() == null ? "" : reasonSpinner.getSelectedItem().toString();
				if (TextUtils.isEmpty(reason)) {
					Toast.makeText(getApplicationContext(), "请选择删除理由", Toast.LENGTH_SHORT).show();
					return;
				}
				
				try {
					if(!NetworkUtils.isNetworkAvailable(this)){
						Toast.makeText(this, getString(R.string.no_network_info), Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (SocketException e1) {
					// As in the topic branch, a failed check is only printed and the request still
					// goes out.
					e1.printStackTrace();
				}
				
				loadingLayout.setVisibility(View.VISIBLE);
				
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

				final String key_from_server = prefs.getString("key_from_server", "");

				final String timeStamp = prefs.getString("timeStamp", "");
				
				final SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
				
				final String loginId = user.getString("id", "");
			
				// Same layout as the topic sign, with replyId in place of topicId.
				final String sign = Md5Util.md5(loginId+replyId+key_from_server+timeStamp).toUpperCase();
				
				final String url = "http://bbsapi.demoforum.example/api/http/delForumPostsReply.aspx?timestamp="+timeStamp+"&uid="+loginId+"&rid="+replyId+"&txt="+URLEncoder.encode(reason)+"&sign="+sign;
				
				// Reply deletion uses a separate listener pair that behaves the same way as the
				// topic pair.
				StringRequest request = new StringRequest(url,new DeleteReplySuccessListener(this),new DeleteReplyErrorListener(this));
				requestQueue.add(request);
			
				
			}
			
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects a feature
		// request after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delete_topic);
		topicId = getIntent().getStringExtra("pid");
		replyId = getIntent().getStringExtra("rid");
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		type = getIntent().getStringExtra("type");
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		closeButton = (Button) findViewById(R.id.close);
		closeButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		
		// The spinner starts with no adapter and gets items only when the reason list arrives.
		reasonSpinner = (Spinner) findViewById(R.id.reason_spinner);
		
		// Without a network the reason request is skipped, so the spinner stays empty and every
		// submit is refused for lack of a reason.
		try {
			if(!NetworkUtils.isNetworkAvailable(this)){
				Toast.makeText(this, getString(R.string.no_network_info), Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		
		loadingLayout.setVisibility(View.VISIBLE);
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		final String key_from_server = prefs.getString("key_from_server", "");

		final String timeStamp = prefs.getString("timeStamp", "");
		
		final SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
		
		final String loginId = user.getString("id", "");
	
		// The reason-list sign includes no target id, so it is the same for topics and replies.
		final String sign = Md5Util.md5(loginId+key_from_server+timeStamp).toUpperCase();
		
		final String url = "http://bbsapi.demoforum.example/api/http/getTxt.aspx?timestamp="+timeStamp+"&uid="+loginId+"&sign="+sign;
		
		// Reasons for both types are loaded through DeleteTopicLoadListener.
		StringRequest request = new StringRequest(url,new DeleteTopicLoadListener(this),new DeleteTopicLoadErrorListener(this));
		requestQueue.add(request);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics session tracking; the onPause and onResume calls must stay paired.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
