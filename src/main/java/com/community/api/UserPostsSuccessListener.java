/*
 * Converts the user-posts JSON reply into one map per post for the owner's ListCallback. Each
 * entry's forum, post, author and content fields are copied as strings. An optional quote object
 * is attached along with a hasQuote flag. The image size is parsed and scaled to fit the owner's
 * maxWidth. When ret is "1" the list is delivered as a success; any other ret, invalid JSON or a
 * missing field shows a toast and reports onUserPostsResult(null, false).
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

final class UserPostsSuccessListener implements Response.Listener {

    final UserPostsRequest owner;

    UserPostsSuccessListener(UserPostsRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response2) {
        String response = (String) response2;
        Log.d("TAG", response);
        try {
            JSONObject jsonObject = null;

            try {
                // Invalid JSON gets the parse-error toast and a failure result before any field is
                // read.
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                Toast.makeText(owner.context,
                        owner.context.getString(R.string.exception_parsjson),
                        Toast.LENGTH_SHORT).show();
                if (owner.listener != null)
                    owner.listener.onUserPostsResult(null, false);
                return;
            }

            String ret = jsonObject.getString("ret");
            String msg = jsonObject.getString("msg");

            // Only "1" is success; an empty "list" delivers an empty list with success true.
            if (ret.equalsIgnoreCase("1")) {
                ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                JSONArray ja1 = jsonObject.getJSONArray("list");

                for (int i = 0; i < ja1.length(); i++) {
                    JSONObject jsonObject2 = ja1.getJSONObject(i);
                    // The map is created before the fields are read, so the quote branch below can
                    // add to it first.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String fid = jsonObject2.getString("fid");
                    String fname = jsonObject2.getString("fname");
                    String pid = jsonObject2.getString("pid");
                    String uid = jsonObject2.getString("uid");
                    String nickname = jsonObject2.getString("nickname");
                    String logo = jsonObject2.getString("logo");
                    String content = jsonObject2.getString("content");
                    String image = jsonObject2.getString("image");
                    String imageWidth = jsonObject2.getString("imageWidth");
                    String imageHeight = jsonObject2.getString("imageHeight");
                    String no = jsonObject2.getString("no");
                    String type = jsonObject2.getString("type");

                    // A quote counts only when the key exists and its string form is not the
                    // literal "null", which is what a JSON null reads as through getString.
                    // hasQuote is always set to true or false, so callers can test it before
                    // reading "quote". A quote value that is not an object throws and aborts the
                    // page.
                    if (jsonObject2.has("quote")
                            && !jsonObject2.getString("quote").equalsIgnoreCase(
                            "null")) {
                        JSONObject jsonObject3 = jsonObject2
                                .getJSONObject("quote");
                        map.put("hasQuote", true);
                        // The JSONObject itself is stored rather than a map, so readers must cast
                        // it back.
                        map.put("quote", jsonObject3);
                    } else
                        map.put("hasQuote", false);

                    String addtime = jsonObject2.getString("addtime");

                    // Width and height stay 0 when their strings are not integers, and the empty
                    // catches keep one bad size from failing the whole page.
                    int width = 0;
                    int height = 0;
                    try {
                        width = Integer.parseInt(imageWidth);
                    } catch (Exception e) {
                    }
                    try {
                        height = Integer.parseInt(imageHeight);
                    } catch (Exception e) {
                    }

                    // Wider images are scaled down to maxWidth, with the height reduced in
                    // proportion by integer division. For example, 1200x900 with maxWidth 600
                    // gives 600 by 900*600/1200 = 450. A width of 0 enters this branch only if
                    // maxWidth is negative.
                    if (width > owner.maxWidth) {
                        map.put("width", owner.maxWidth);
                        map.put("height", height * owner.maxWidth / width);
                    } else {
                        map.put("width", width);
                        map.put("height", height);
                    }

                    // width and height above are stored as Integers, while the fields copied from
                    // here on stay Strings.
                    map.put("fid", fid);
                    map.put("fname", fname);
                    map.put("pid", pid);
                    map.put("uid", uid);
                    map.put("nickname", nickname);
                    map.put("logo", logo);
                    map.put("content", content);
                    map.put("image", image);
                    map.put("addtime", addtime);
                    map.put("no", no);
                    map.put("type", type);

                    list.add(map);

                }

                if (owner.listener != null)
                    owner.listener.onUserPostsResult(list, true);
            } else {
                Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
                if (owner.listener != null)
                    owner.listener.onUserPostsResult(null, false);
            }

        } catch (Exception e) {
            // A missing field in any entry ends up here and discards the whole page; the exception
            // message is toasted when present, otherwise the generic error.
            e.printStackTrace();
            if (e.getMessage() != null && e.getMessage().toString() != null)
                Toast.makeText(owner.context, e.getMessage().toString(),
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(owner.context,
                        owner.context.getString(R.string.exception_system),
                        Toast.LENGTH_SHORT).show();
            if (owner.listener != null)
                owner.listener.onUserPostsResult(null, false);
        }

    }

}
