// Plain stand-in for the Sina Weibo SDK's User model (a service, not rebuilt): the fields the app reads, parsed from users/show JSON.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only four of the Weibo SDK model's many fields.
 */
public class User {
    /** As a string. */
    public String id;
    public String name;
    /** "m", "f" or "n". */
    public String gender;
    /** Large avatar URL. */
    public String avatar_large;

    /** Null when json is null or not a JSON object. */
    public static User parse(String json) {
        if (json == null) {
            return null;
        }
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        User user = new User();
        user.id = object.optString("idstr", object.has("id") ? object.optString("id") : "");
        user.name = object.optString("name", object.optString("screen_name", ""));
        user.gender = object.optString("gender", "");
        user.avatar_large = object.optString("avatar_large",
                object.optString("profile_image_url", ""));
        return user;
    }
}
