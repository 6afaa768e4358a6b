package com.raldador.community;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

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
        String str = (String) obj;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getString("ret").equals("1")) {
                String string = jSONObject.getString("key");
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.group);
                SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                edit.putString("key_from_server", string);
                edit.commit();
                VideoTypeRequest videoTypeRequest = new VideoTypeRequest(this.group.getApplicationContext(), this.group.requestQueue);
                videoTypeRequest.setCallback(this.group);
                String str2 = this.group.userId;
                videoTypeRequest.requestVideoTypes(this.group.groupId);
            }
            this.group.loadingLayout.setVisibility(8);
        } catch (Exception e) {
            this.group.loadingLayout.setVisibility(8);
        }
    }
}
