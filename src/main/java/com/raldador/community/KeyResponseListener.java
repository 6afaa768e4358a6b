/*
 * Handles the key reply for a VideoGroup. When "ret" is "1", the key is stored under
 * key_from_server in default preferences, and the video types for group.groupId are then requested
 * with the group as callback. The group's loading overlay is hidden after every reply, including
 * replies that fail to parse.
 */
package com.raldador.community;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.community.api.VideoTypeRequest;

import org.json.JSONObject;
import com.android.volley.Response;

final class KeyResponseListener implements Response.Listener {
    final VideoGroup group;

    KeyResponseListener(VideoGroup videoGroup) {
        this.group = videoGroup;
    }

    @Override // Response.Listener
    public final void onResponse(Object obj) {
        String response = (String) obj;
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("ret").equals("1")) {
                String key = json.getString("key");
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.group);
                SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                edit.putString("key_from_server", key);
                // commit writes synchronously, so the key is stored before the follow-up request
                // is built.
                edit.commit();
                VideoTypeRequest videoTypeRequest = new VideoTypeRequest(this.group.getApplicationContext(), this.group.requestQueue);
                videoTypeRequest.setCallback(this.group);
                videoTypeRequest.requestVideoTypes(this.group.groupId);
            }
            this.group.loadingLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            // Parse errors and missing fields end here without a message; only the overlay is
            // hidden.
            this.group.loadingLayout.setVisibility(View.GONE);
        }
    }
}
