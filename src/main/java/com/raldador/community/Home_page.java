package com.raldador.community;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.community.BaseActivity;
import com.example.community.CrashHandler;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * 登录后的首页：视频分组列表，点击分组先取授权再进入分组；“社区”进入社区主页
 */
public class Home_page extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private String TAG = "Home_page";
	private Button communityButton;
	private ListView groupList;
	private SimpleAdapter adapter;
	private ArrayList groups = new ArrayList();
	RequestQueue requestQueue;
	LinearLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.className = TAG;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_page);

		requestQueue = Volley.newRequestQueue(getApplicationContext());

		// 社区
		communityButton = (Button) findViewById(R.id.community_button);
		communityButton.setOnClickListener(this);
		// 等待层
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		// 视频分组
		groupList = (ListView) findViewById(R.id.group_list);
		adapter = new SimpleAdapter(this, groups, R.layout.home_group_item,
				new String[] { "name" }, new int[] { R.id.group_name });
		groupList.setAdapter(adapter);
		groupList.setOnItemClickListener(this);

		loadGroups();
	}

	// 获取视频分组列表
	private void loadGroups() {
		try {
			if (NetworkUtils.isNetworkAvailable(getApplicationContext()) == false) {
				Toast.makeText(getApplicationContext(),
						getApplicationContext().getString(R.string.network_slow),
						Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String encryptKey = prefs.getString("key_from_server", "");
		String timeStamp = prefs.getString("timeStamp", "");
		String url = "http://play.appserver.example/api/http/getvideogrouplist.aspx?timestamp="
				+ timeStamp
				+ "&key=YOUR_API_KEY&verification="
				+ Md5Util.md5("YOUR_API_KEY" + encryptKey).toUpperCase();
		StringRequest request = new StringRequest(url,
				new HomeResponseHandler(this), new HomeErrorHandler(this));
		requestQueue.add(request);
	}

	// 分组列表返回：ret, msg, list[{id, name}]
	void handleResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getString("ret").equals("1")) {
				JSONArray list = json.getJSONArray("list");
				groups.clear();
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					HashMap map = new HashMap();
					map.put("id", item.getString("id"));
					map.put("name", item.getString("name"));
					groups.add(map);
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getApplicationContext(), json.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 200毫秒后隐藏等待层
	void hideLoading() {
		runOnUiThread(new DelayedHideRunnable(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map group = (Map) groups.get(position);
		loadingLayout.setVisibility(View.VISIBLE);
		// 取授权，成功后进入分组
		SignedPostRequest request = new SignedPostRequest(this,
				"http://play.appserver.example/api/http/getaccredit.aspx",
				new GroupAccreditResponse(this, (String) group.get("id"),
						(String) group.get("name")),
				new HomeRefreshErrorListener(this));
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		if (v == communityButton) {
			startActivity(new Intent(this, MainTab.class));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
