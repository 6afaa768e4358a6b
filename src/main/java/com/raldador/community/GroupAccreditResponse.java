/*
 * Handles the server's answer to a group access request. It always hides Home_page's loading view
 * first. On ret "1" it stores the returned accredit under a per-user key and opens VideoGroup for
 * the group; otherwise it shows the server's msg as a toast. Any parse or missing-field error is
 * only printed.
 */
package com.raldador.community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import org.json.JSONObject;
import com.android.volley.Response;

final class GroupAccreditResponse implements Response.Listener {
	final Home_page homePage;
	private final String groupId;
	private final String groupTitle;

	GroupAccreditResponse(Home_page homePage, String groupId,
			String groupTitle) {
		this.homePage = homePage;
		this.groupId = groupId;
		this.groupTitle = groupTitle;
	}

	@Override
	public void onResponse(Object response1) {
		String  response = (String)response1;
		homePage.hideLoading();
		try {
			JSONObject json = new JSONObject(response);

			if (json.getString("ret").equals("1")) {
				String accredit = json.getString("accredit");
				// user information
				SharedPreferences preferences = this.homePage.getSharedPreferences(
						"user", Context.MODE_PRIVATE);
				// The user id from the "user" preferences forms the storage key; for example, id
				// "42" writes "accredit42". SignedPostRequest reads this same key when it builds
				// its parameters.
				String userId = preferences.getString("id", "");

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(this.homePage
								.getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("accredit" + userId, accredit);
				// commit writes synchronously, so the value is stored before VideoGroup starts.
				editor.commit();
				Intent intent = new Intent(this.homePage, VideoGroup.class);
				// VideoGroup reads these extras back as group_id and title in its onCreate.
				intent.putExtra("group_id", groupId);
				intent.putExtra("title", groupTitle);
				this.homePage.startActivity(intent);
			} else {
				String jsonString = json.getString("msg");
				Toast.makeText(this.homePage.getApplicationContext(), jsonString,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
