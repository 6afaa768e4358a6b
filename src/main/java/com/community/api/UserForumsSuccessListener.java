/*
 * Converts the followed-forums JSON reply into a list of row maps for the owner's
 * KeyedListCallback, which takes (ret, list, success). When ret is "1", each entry of "list" is
 * copied field by field, with two fixed extra entries added per row. Otherwise the server's msg is
 * toasted and failure is reported with that ret. Unparsable JSON or a missing field reports
 * failure with a null ret and a null list after a toast.
 */
package com.community.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.widget.Toast;

import com.example.community.R;
import com.android.volley.Response;

final class UserForumsSuccessListener implements Response.Listener {

    final UserForumsRequest owner;

    UserForumsSuccessListener(UserForumsRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response2) {
        String response = (String) response2;
        Log.d("TAG", response);
        try {
            JSONObject jsonObject = null;

            // Invalid JSON is reported separately with the parse-error toast, before any field is
            // read.
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                Toast.makeText(owner.context,
                        owner.context.getString(R.string.exception_parsjson),
                        Toast.LENGTH_SHORT).show();
                if (owner.listener != null)
                    owner.listener.onResult(null, null, false);
                return;
            }

            // getString throws when ret or msg is absent, sending control to the outer catch,
            // which reports failure with a null ret.
            String ret = jsonObject.getString("ret");
            String msg = jsonObject.getString("msg");

            // Success is only the string "1"; an empty "list" still counts and delivers an empty
            // list.
            if (ret.equalsIgnoreCase("1")) {
                ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                JSONArray ja1 = jsonObject.getJSONArray("list");
                // A single entry missing any of the eight fields aborts the whole page, so a
                // partial list is never delivered.
                for (int i = 0; i < ja1.length(); i++) {

                    JSONObject jsonObject2 = ja1.getJSONObject(i);
                    String id = jsonObject2.getString("id");
                    String name = jsonObject2.getString("name");
                    String status = jsonObject2.getString("status");
                    String addtime = jsonObject2.getString("addtime");
                    String image = jsonObject2.getString("image");
                    String postsCount = jsonObject2.getString("postsCount");
                    String userCount = jsonObject2.getString("userCount");
                    String postsTitle = jsonObject2.getString("postsTitle");

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("id", id);
                    map.put("name", name);
                    map.put("status", status);
                    map.put("addtime", addtime);
                    map.put("image", image);
                    map.put("postsCount", postsCount);
                    map.put("userCount", userCount);
                    // replyCount is always the string "0" here, because no reply count is read
                    // from the entry.
                    map.put("replyCount", "0");
                    // isContent is always true and is stored as a Boolean, while every other value
                    // in the row is a String.
                    map.put("isContent", true);
                    map.put("postsTitle", postsTitle);

                    list.add(map);
                }

                // ret comes first in this callback, the reverse of the list-then-ret order used by
                // ListWithTagCallback.
                if (owner.listener != null)
                    owner.listener.onResult(ret, list, true);
            } else {
                Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
                if (owner.listener != null)
                    owner.listener.onResult(ret, null, false);
            }

        } catch (Exception e) {
            // The exception's own message is toasted when present, otherwise the generic
            // system-error string; then failure is reported with nulls.
            e.printStackTrace();
            if (e.getMessage() != null && e.getMessage().toString() != null)
                Toast.makeText(owner.context, e.getMessage().toString(),
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(owner.context,
                        owner.context.getString(R.string.exception_system),
                        Toast.LENGTH_SHORT).show();
            if (owner.listener != null)
                owner.listener.onResult(null, null, false);
        }

    }

}
