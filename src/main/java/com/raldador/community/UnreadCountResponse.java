/*
 * Handles the unread-count response. It stamps last_update_unread_time first. On ret "1" it stores
 * the server key and timestamp that SignedPostRequest and the list screens read, copies the three
 * counts into MainTab's static fields, and broadcasts an update action. Parse errors are
 * swallowed, so an unreadable body updates only the time.
 */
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
        String response = (String) obj;
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        // This is committed before parsing, so the time is recorded even when the body cannot be
        // read.
        edit.putLong("last_update_unread_time", System.currentTimeMillis());
        edit.commit();
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("ret").equals("1")) {
                String key = json.getString("key");
                String timeStamp = json.getString("TimeStamp");
                String messageNum = json.getString("msgNum1");
                String noticeNum = json.getString("msgNum2");
                String followNum = json.getString("msgNum3");
                // The same editor is reused. This second commit writes only the key and the
                // timestamp, because the time was already committed.
                edit.putString("timeStamp", timeStamp);
                edit.putString("key_from_server", key);
                edit.commit();
                // The counts are parsed in order. A non-numeric value leaves that count and the
                // ones after it at their old values, while earlier counts are already updated; the
                // broadcast below is sent either way.
                try {
                    MainTab.unreadMessageCount = Integer.parseInt(messageNum);
                    MainTab.unreadNoticeCount = Integer.parseInt(noticeNum);
                    MainTab.unreadFollowCount = Integer.parseInt(followNum);
                } catch (Exception e) {
                }
                this.context.sendBroadcast(new Intent("example_davidmusicupdate_unRead_count_action"));
            }
        } catch (Exception e2) {
        }
    }
}
