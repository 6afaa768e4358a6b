/*
 * Lets the signed-in user block another user, named by the uuid intent extra, for a chosen reason
 * and duration. onCreate fills the fixed duration spinner and requests the reason list, which
 * BlockUserLoadListener loads into reasonSpinner. When submit is pressed, onClick turns the two
 * selections into an end time and a status, signs the request and sends it.
 * BlockUserSuccessListener then finishes the activity with the status as its result. Both requests
 * show loadingLayout, and every listener hides it again.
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

public class Block_user extends BaseActivity implements View.OnClickListener {

	private String type;
	/**
	 * Id of the user to block, appended unencoded as the uuid query parameter.
	 */
	private String uuid;
	
	private Button closeButton;
	private Button submitButton;
	
	/**
	 * Package-private, like reasonSpinner and loadingLayout, because the listener classes in this
	 * package replace or toggle them.
	 */
	ArrayAdapter reasonAdapter;
	private ArrayAdapter durationAdapter;
	Spinner reasonSpinner;
	private Spinner durationSpinner;
	
	private RequestQueue requestQueue;
	LinearLayout loadingLayout;
	
	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			finish();
		} else if (view == submitButton) {
			// No selection, for instance before the reasons have loaded, is treated the same as an
			// empty reason.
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
				// A SocketException from the network check is only printed, and the request is
				// still sent.
				e1.printStackTrace();
			}
			
			loadingLayout.setVisibility(View.VISIBLE);
			
			// ban end time as a Unix timestamp in seconds
			String endTime = "";
			
			String status = "";
			
			// Positions 0 to 6 mean 1 to 7 days; for position 2 the end time is now plus 3*86400 =
			// 259200 seconds. The adapter has nine entries, so positions 0 to 8 cover every
			// choice.
			if (durationSpinner.getSelectedItemPosition() < 7) {
				endTime = (System.currentTimeMillis()/1000 + (durationSpinner.getSelectedItemPosition() + 1)*24*60*60)+"";
				status = "0";
			}
			else if (durationSpinner.getSelectedItemPosition() == 7) {
				// 1个月
				endTime = (System.currentTimeMillis()/1000 + 30*24*60*60)+"";
				// A month is fixed at 30 days, which is 2592000 seconds; every timed choice sends
				// status 0.
				status = "0";
			}
			else if (durationSpinner.getSelectedItemPosition() == 8) {
				// 永久：100年，按long计算以免溢出
				endTime = (System.currentTimeMillis()/1000 + 100L*365*24*60*60) + "";
				// Only the permanent choice sends status -1; the offset 100*365*86400 = 3153600000
				// seconds is larger than Integer.MAX_VALUE.
				status = "-1";
			}
			
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

			final String key_from_server = prefs.getString("key_from_server", "");

			final String timeStamp = prefs.getString("timeStamp", "");
			
			final SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
			
			final String loginId = user.getString("id", "");
		
			// The sign is Md5Util.md5 over loginId, key_from_server and timeStamp concatenated in
			// that order, then uppercased; a preference that is not set contributes an empty
			// string.
			final String sign = Md5Util.md5(loginId+key_from_server+timeStamp).toUpperCase();
			
			// Only the reason is URL-encoded; every other value is concatenated into the query as
			// stored.
			final String url = "http://bbsapi.demoforum.example/api/http/setUserState.aspx?timestamp="+timeStamp+"&uid="+loginId+"&uuid="+uuid+"&endTime="+endTime+"&status="+status+"&txt="+URLEncoder.encode(reason)+"&sign="+sign;
			
			// status goes to the success listener so it can be handed back as the activity result.
			StringRequest request = new StringRequest(url,new BlockUserSuccessListener(this,status),new BlockUserErrorListener(this));
			requestQueue.add(request);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects a feature
		// request after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.block_user);
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		type = getIntent().getStringExtra("type");
		uuid = getIntent().getStringExtra("uuid");
		
		reasonSpinner = (Spinner) findViewById(R.id.reason_spinner);
		durationSpinner = (Spinner) findViewById(R.id.duration_spinner);
		
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		
		closeButton = (Button) findViewById(R.id.close);
		closeButton.setOnClickListener(this);
		
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		
		// Built before the network check so the durations appear even when onCreate returns early;
		// in that case the reason spinner stays empty and submit is refused.
		String[] durationArray = new String[] { "1天", "2天", "3天", "4天", "5天", "6天", "7天", "1个月", "永久" };
		durationAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnerview, durationArray);
		durationSpinner.setAdapter(durationAdapter);
		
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
	
		final String sign = Md5Util.md5(loginId+key_from_server+timeStamp).toUpperCase();
		
		final String url = "http://bbsapi.demoforum.example/api/http/getTxt.aspx?timestamp="+timeStamp+"&uid="+loginId+"&sign="+sign;
		
		// The reason-list request is signed the same way as the submit request but carries no
		// uuid, endTime, status or txt.
		StringRequest request = new StringRequest(url,new BlockUserLoadListener(this),new BlockUserLoadErrorListener(this));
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
