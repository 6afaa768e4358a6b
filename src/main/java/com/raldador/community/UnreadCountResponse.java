package com.raldador.community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import com.android.volley.Response;

final class UnreadCountResponse implements Response.Listener {
    private final Context context;

    UnreadCountResponse(Context context) {
        this.context = context;
    }

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        edit.putLong("last_update_unread_time", System.currentTimeMillis());
        edit.commit();
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getString("ret").equals("1")) {
                String string = jSONObject.getString("key");
                String string2 = jSONObject.getString("TimeStamp");
                String string3 = jSONObject.getString("msgNum1");
                String string4 = jSONObject.getString("msgNum2");
                String string5 = jSONObject.getString("msgNum3");
                edit.putString("timeStamp", string2);
                edit.putString("key_from_server", string);
                edit.commit();
                try {
                    MainTab.unreadMessageCount = Integer.parseInt(string3);
                    MainTab.unreadNoticeCount = Integer.parseInt(string4);
                    MainTab.unreadFollowCount = Integer.parseInt(string5);
                } catch (Exception e) {
                }
                this.context.sendBroadcast(new Intent("example_davidmusicupdate_unRead_count_action"));
            }
        } catch (Exception e2) {
        }
    }
}
