/*
 * Helpers for topic tests that talk to the server over HTTP and drive the screens' views. signIn
 * fills the "user" prefs from the login reply the way the app does. get builds URL-encoded queries
 * for Steps.server, and post sends hand-built multipart bodies straight to the API. posts and
 * notices unwrap a reply's "list" array, and the view helpers bind adapter rows, pace
 * Robolectric's AudioRecord and click into the latest popup window. Nothing is kept between calls:
 * all state lives in the server and in the prefs that Steps exposes.
 */
package com.example.community;

import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the topic tests: a seeded user signed in, the stand-in server's topics and notices, rows, a microphone, emoji. */
public final class Forum {
	private static final String API = "http://bbsapi.community.example/api/http/";

	private Forum() {
	}

	/**
	 * Signs in as a seeded user as LoginSuccessListener leaves it: id, nickname, type and
	 * adminForumList of the server's login reply in "user", a server key in the default prefs.
	 */
	public static String signIn(String username, String password) {
		JSONObject me = get("login_android", "username", username, "password", password);
		// clear() first, so keys from an earlier sign-in (such as another user's adminForumList)
		// cannot survive, and commit() writes before the next line runs.
		Steps.user().edit().clear()
				.putString("type", me.optString("type"))
				.putString("adminForumList", me.optString("adminForumList"))
				.commit();
		// The id passed here and returned is optString's value, so it is empty if the login reply
		// has no "id".
		Steps.signIn(me.optString("id"), me.optString("nickname"));
		return me.optString("id");
	}

	/** A GET of the stand-in server's endpoint name with the given key/value pairs. */
	public static JSONObject get(String name, String... keyValues) {
		StringBuilder query = new StringBuilder();
		// Arguments are read in pairs, and an odd count throws ArrayIndexOutOfBoundsException at
		// keyValues[i + 1]. Only values are encoded: ("id", "7", "uid", "1") gives "id=7&uid=1".
		for (int i = 0; i < keyValues.length; i += 2) {
			query.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(encode(keyValues[i + 1]));
		}
		return Steps.server(name, query.toString());
	}

	/**
	 * A multipart POST of the stand-in server's endpoint name (as a second user of the section
	 * would send it): text fields, and a file part when bytes is not null.
	 */
	public static JSONObject post(String name, Map<String, String> fields, String fileField,
			String fileName, byte[] bytes) {
		// Each part opens with "--" plus this boundary, and the body closes with "--" plus the
		// boundary plus "--", matching the Content-Type header below.
		String boundary = "----forum-test-boundary";
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(API + name + ".aspx").openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// The whole body must be written and closed before getInputStream, which sends the
			// request and reads the reply.
			DataOutputStream out = new DataOutputStream(c.getOutputStream());
			for (Map.Entry<String, String> f : fields.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
				out.write(f.getValue().getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
			// With bytes null only the text fields are sent, and fileField and fileName are
			// unused.
			if (bytes != null) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
						+ "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				out.write(bytes);
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			try (InputStream in = c.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			}
		} catch (Exception e) {
			throw new AssertionError(name, e);
		}
	}

	/** The posts of topic id (thread first) as the server gives them to user uid. */
	public static List<JSONObject> posts(String id, String uid) {
		// A page size of 100 keeps every post of a test topic on one page. A reply without "list"
		// yields an empty list.
		JSONObject info = get("getForumPostsInfo", "id", id, "uid", uid, "pagesize", "100");
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (info.has("list")) {
			for (int i = 0; i < info.optJSONArray("list").length(); i++) {
				out.add(info.optJSONArray("list").optJSONObject(i));
			}
		}
		return out;
	}

	/** The notices (system messages) of user uid, newest first. */
	public static List<JSONObject> notices(String uid) {
		JSONObject reply = get("getUserSysMsg", "uid", uid);
		List<JSONObject> out = new ArrayList<JSONObject>();
		// Unlike posts, there is no has() check here: a reply without "list" throws
		// NullPointerException.
		for (int i = 0; i < reply.optJSONArray("list").length(); i++) {
			out.add(reply.optJSONArray("list").optJSONObject(i));
		}
		return out;
	}

	private static String encode(String s) {
		try {
			// UnsupportedEncodingException is an IOException. UTF-8 is always available, so the
			// catch exists only for the compiler.
			return URLEncoder.encode(s, "UTF-8");
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of view id in every row the list's adapter binds (header and footer rows skipped). */
	public static List<String> rowTexts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items that are null are taken as header or footer rows and skipped.
			if (adapter.getItem(i) == null) {
				continue;
			}
			// With a null convertView, each row is bound into a fresh view. A row without view id
			// makes findViewById return null, and the next line then throws.
			TextView text = (TextView) adapter.getView(i, null, list).findViewById(id);
			out.add(text.getText().toString());
		}
		return out;
	}

	/**
	 * A microphone for the recording screens: a buffer of silence about every 20 ms, as a device
	 * gives (Robolectric's own returns at once, so a recording would fill the disk in seconds).
	 */
	public static void useMicrophone() {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
				try {
					// Each read waits 20 ms and reports the whole size as read, so a recording
					// grows at a device-like pace. Re-setting the interrupt flag lets the
					// recording thread see the interrupt and stop.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
	}

	/** Taps emoji number index in the emoji picker the screen shows (the latest popup window). */
	public static void tapEmoji(int index) {
		android.widget.PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (picker == null || !picker.isShowing()) {
			throw new AssertionError("no emoji picker shown");
		}
		// The grid is taken as the picker content's second child, index 1. The index is passed as
		// both position and id, with no item view.
		android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup) picker.getContentView()).getChildAt(1);
		grid.performItemClick(null, index, index);
	}
}
