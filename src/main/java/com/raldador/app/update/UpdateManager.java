/*
 * Blocking version check plus the self-update flow. checkVersion fetches version JSON over HTTP,
 * fills updateMessage, apkUrl and saveFilePath, and when the server version is newer posts
 * ShowUpdateDialogRunnable through runOnUiThread. The dialog listeners and DownloadRunnable then
 * share this object's fields: the download thread writes progress and reads cancelDownload, while
 * the handler drives the progress bar and the install step. The HTTP call can block for up to the
 * 60-second timeouts.
 */
package com.raldador.app.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;

import com.community.util.HttpClientFactory;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;

import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateManager {
	private Activity activity;
	Context context;
	String updateMessage = "";
	String apkUrl = "";
	String saveFilePath = "";
	boolean cancelDownload = false;
	int progress;
	Thread downloadThread;
	/**
	 * Created together with this object, so the handler binds to the Looper of the constructing
	 * thread, and progress messages from the download thread are applied there.
	 */
	Handler handler = new UpdateHandler(this);
	Dialog upgradeDialog;
	Dialog progressDialog;
	ProgressBar progressBar;
	/**
	 * The upgrade button wraps this one instance in a new Thread each time it is pressed.
	 */
	Runnable downloadTask = new DownloadRunnable(this);

	public UpdateManager(Activity act, Context ctx) {
		context = ctx;
		activity = act;
	}

	/**
	 * Returns 0 for no network, a failed request, a ret other than 1, or bad or incomplete JSON; 1
	 * when the server version is not newer; 2 when it is newer and the dialog has been posted.
	 */
	public final int checkVersion(String currentVersion) {
		int result = 0;
		try {
			if (!NetworkUtils.isNetworkAvailable(context))
				return result;
		} catch (SocketException exception) {
			exception.printStackTrace();
			return result;
		}

		String md5sign = Md5Util
				.md5("YOUR_APP_KEY"
						+ PreferenceManager
								.getDefaultSharedPreferences(context)
								.getString("key_from_server", "")).toUpperCase(); // 校验码

		String url = "http://bbsapi.appservice.example/api/http/getversion_android.aspx?key=YOUR_APP_KEY&sign="
				+ md5sign;

		HttpGet httpRequest = new HttpGet(url);
		DefaultHttpClient httpClient = HttpClientFactory.createHttpClient();
		httpClient.getParams().setIntParameter("http.socket.timeout", 60000);
		httpClient.getParams().setIntParameter("http.connection.timeout", 60000);

		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			String versionJson = EntityUtils.toString(httpResponse.getEntity());
			JSONObject versionInfo;
			try {
				versionInfo = new JSONObject(versionJson);
				// The comparison ignores case, and a numeric 1 in the JSON also passes because
				// getString converts numbers to text.
				if (!versionInfo.getString("ret").equalsIgnoreCase("1"))
					return result;
			} catch (JSONException e) {
				e.printStackTrace();
				return result;
			}

			String newVersion = versionInfo.getString("version");
			String sizeText = "文件大小：" + versionInfo.getString("size");
			updateMessage = sizeText + "\n\n"
					+ versionInfo.getString("content");
			apkUrl = versionInfo.getString("download");
			// For app name App and version 2.1 this gives /mnt/sdcard/appdata/App_2.1.apk, the
			// path that DownloadRunnable writes and UpdateHandler installs from.
			saveFilePath = "/mnt/sdcard/appdata/"
					+ activity.getResources().getString(com.raldador.app.R.string.app_name)
					+ "_" + newVersion + ".apk";
			boolean needUpdate = isNewer(currentVersion, newVersion);
			if (needUpdate) {
				activity.runOnUiThread(new ShowUpdateDialogRunnable(this));
				result = 2;
			} else
				result = 1;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	// 逐段比较版本号，如 1.10 比 1.9 新，1.0.0 与 1.0 相同
	static boolean isNewer(String currentVersion, String newVersion) {
		// Segments are split on literal dots and parsed as ints, so a segment such as 0-beta
		// throws NumberFormatException, which the callers' catch blocks handle.
		String[] current = currentVersion.split("\\."), next = newVersion.split("\\.");
		for (int i = 0; i < Math.max(current.length, next.length); i++) {
			// A missing segment counts as 0: comparing 1.2 with 1.2.1 checks 1 against 1, then 2
			// against 2, then 0 against 1, and returns true.
			int a = i < current.length ? Integer.parseInt(current[i]) : 0;
			int b = i < next.length ? Integer.parseInt(next[i]) : 0;
			// The first differing segment decides, and equal versions fall through to false, so
			// only a strictly greater server version counts as newer.
			if (a != b)
				return a < b;
		}
		return false;
	}
}
