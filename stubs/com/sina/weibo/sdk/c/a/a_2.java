// Plain stand-in for the Sina Weibo SDK's User model (obfuscated name a, written a_2 by the app; a service, not rebuilt): the fields the app reads, parsed from users/show JSON.
package com.sina.weibo.sdk.c.a;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    /** id (as a string). */
    public String a;
    /** name. */
    public String d;
    /** gender: "m", "f" or "n". */
    public String n;
    /** large avatar URL. */
    public String B;

    /** parse(json): null when json is null or not a JSON object. */
    public static a_2 a(String json) {
        if (json == null) {
            return null;
        }
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        a_2 user = new a_2();
        user.a = object.optString("idstr", object.has("id") ? object.optString("id") : "");
        user.d = object.optString("name", object.optString("screen_name", ""));
        user.n = object.optString("gender", "");
        user.B = object.optString("avatar_large", object.optString("profile_image_url", ""));
        return user;
    }
}
