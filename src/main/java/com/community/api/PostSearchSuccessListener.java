/*
 * Converts a post search reply into string maps for the owning PostSearch's listener, passing the
 * server's ret code as the third callback argument. A JSON object with ret "1" must carry a list
 * array whose items each have ten fields. The maps reuse the JSON keys, except that addtime is
 * replaced by the result of NetworkUtils.formatTime on its long value. Parse failures and
 * exceptions report null, false, null; any other ret shows msg and reports null, false and that
 * ret.
 */
package com.community.api;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.Response;

final class PostSearchSuccessListener implements Response.Listener {
    final PostSearch owner;

    PostSearchSuccessListener(PostSearch owner) {
        this.owner=owner;
    }
    @Override
    public void onResponse(Object object) { //定义帖子搜索的响应
        String response=(String)object;
        Log.d("TAG", response);
        JSONObject json = null;
        try
        {
            try {
                // An unparseable body gets the json_err toast here. Errors after parsing, such as
                // a missing key, fall through to the outer catch.
                json = new JSONObject(response);
            } catch (JSONException e) {
                Toast.makeText(owner.context, owner.context.getString(R.string.json_err), Toast.LENGTH_SHORT).show();
                if(owner.listener!=null)
                owner.listener.onResult(null, false, null);
                return;
            }
            String ret=json.getString("ret");
            String tt=json.getString("msg");
            if(ret.equalsIgnoreCase("1"))
            {

                List<Map<String, String>> tagList=new ArrayList<Map<String,String>>();

                JSONArray listjsonarray=json.getJSONArray("list");
                // A single bad item, whether missing a key or holding a non-numeric addtime,
                // throws and fails the whole page. An empty array delivers an empty list with true
                // and ret.
                for (int i = 0; i < listjsonarray.length(); i++) {

                    JSONObject item = listjsonarray.getJSONObject(i);
                    String id=item.getString("id");
                    String title=item.getString("title");
                    String addtime=item.getString("addtime");
                    String nums=item.getString("num");
                    String tag=item.getString("tag");
                    String nickname=item.getString("nickname");
                    String logo=item.getString("logo");
                    String isImg=item.getString("isImg");
                    String uid=item.getString("uid");
                    String favorite=item.getString("favorite");
                    Map<String, String> tagItem = new HashMap<String, String>();
                    tagItem.put("id", id);
                    tagItem.put("title", title);
                    tagItem.put("isImg", isImg);
                    tagItem.put("uid", uid);
                    // Long.parseLong accepts only an integer string, so an addtime such as 1.5e9
                    // or an empty string raises NumberFormatException, which the outer catch
                    // handles.
                    tagItem.put("addtime", NetworkUtils.formatTime(Long.parseLong(addtime)));
                    tagItem.put("num", nums);
                    tagItem.put("nickname", nickname);
                    tagItem.put("logo", logo);
                    tagItem.put("tag", tag);
                    tagItem.put("favorite", favorite);
                    tagList.add(tagItem);

                }
                if(owner.listener!=null)
                owner.listener.onResult(tagList,true,ret);

            }else{
                Toast.makeText(owner.context, tt, Toast.LENGTH_SHORT).show();
                if(owner.listener!=null)
                owner.listener.onResult(null, false, ret);
            }

        }
        catch (Exception e) {
            // Shows the exception text when present and normal_err otherwise. The listener gets a
            // null ret here even if ret was already read.
            e.printStackTrace();
            if(e.getMessage()!=null&&e.getMessage().toString()!=null)
            {
                Toast.makeText(owner.context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(owner.context, owner.context.getString(R.string.normal_err), Toast.LENGTH_SHORT).show();
            }

            if(owner.listener!=null)
            owner.listener.onResult(null, false, null);
        }
    }
}
