/*
 * Parses the key reply and, when ret is "1", saves "key" and "TimeStamp" into the default shared
 * preferences under key_from_server and timeStamp. These are the names every other request here
 * reads to sign its URL. After saving, it calls onTaskStart as the cue that signed requests can go
 * out. Every other outcome shows a toast and calls onFinish instead.
 */
package com.community.api;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.community.R;
import com.android.volley.Response;

final class ServerKeySuccessListener implements Response.Listener {

    final ServerKeyRequest owner;

    ServerKeySuccessListener(ServerKeyRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response2) {
        String response = (String) response2;

        try {
            JSONObject jsonObject = null;
            // Invalid JSON gets the parse-error toast and stops here, before anything is stored.
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                Toast.makeText(owner.context,
                        owner.context.getString(R.string.exception_parsjson),
                        Toast.LENGTH_SHORT).show();
                if (owner.listener != null)
                    owner.listener.onFinish();
                return;
            }
            String ret = jsonObject.getString("ret");
            String msg = jsonObject.getString("msg");
            if (ret.equalsIgnoreCase("1")) {
                // Both fields are read before the editor opens, so a missing key or TimeStamp
                // throws to the outer catch with nothing saved.
                String key = jsonObject.getString("key");
                String TimeStamp = jsonObject.getString("TimeStamp");
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                        owner.context).edit();
                editor.putString("key_from_server", key);
                editor.putString("timeStamp", TimeStamp);
                // commit returns only after writing, so the new values are in place before
                // onTaskStart runs any request that reads them.
                editor.commit();

                if (owner.listener != null)
                    owner.listener.onTaskStart();
            } else {
                // A ret other than "1" leaves the previously stored key and timestamp untouched.
                Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
                if (owner.listener != null)
                    owner.listener.onFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null && e.getMessage().toString() != null)
                Toast.makeText(owner.context, e.getMessage().toString(),
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(owner.context,
                        owner.context.getString(R.string.exception_system),
                        Toast.LENGTH_SHORT).show();
            if (owner.listener != null)
                owner.listener.onFinish();
        }

    }

}
