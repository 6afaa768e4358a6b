/*
 * Turns a forum search reply into a list of string maps and delivers it through the owning
 * ForumSearch's listener. The body must be a JSON object whose ret is "1" and whose list array
 * holds objects with eight named fields; each object becomes a HashMap keyed by the same names.
 * Any other ret shows msg as a toast and reports failure. Every failure path passes null and
 * false, and the listener is skipped when it is unset.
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

import com.example.community.R;
import com.android.volley.Response;

final class ForumSearchSuccessListener implements Response.Listener {
    final ForumSearch owner;

    ForumSearchSuccessListener(ForumSearch owner) {
        this.owner=owner;
    }
    @Override
    public void onResponse(Object object) { //定义圈子搜索的响应
        // StringRequest delivers a String, so this cast holds for requests built by ForumSearch.
        String response=(String)object;
        Log.d("TAG", response);
        JSONObject json = null;
        try
        {
            // The inner catch handles an unparseable body with the generic json_err toast. A
            // well-formed body that is missing a field falls through to the outer catch, which
            // shows the exception's own message instead.
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                Toast.makeText(owner.context, owner.context.getString(R.string.json_err), Toast.LENGTH_SHORT).show();
                if(owner.listener!=null)
                owner.listener.onResult(null,false);
                return;
            }
            String ret=json.getString("ret");
            String msg=json.getString("msg");
            if(ret.equalsIgnoreCase("1"))
            {
                List<Map<String, String>> tagList=new ArrayList<Map<String,String>>();
                JSONArray listjsonarray=json.getJSONArray("list");

                // If one item lacks any of the eight keys, getString throws and the whole page is
                // discarded; the item is not skipped. An empty list array yields an empty list
                // with true.
                for (int i = 0; i < listjsonarray.length(); i++) {

                    JSONObject item = listjsonarray.getJSONObject(i);
                    String id=item.getString("id");
                    String name=item.getString("name");
                    String status=item.getString("status");
                    String addtime=item.getString("addtime");
                    String image=item.getString("image");
                    String postsCount=item.getString("postsCount");
                    String userCount=item.getString("userCount");
                    String replyCount=item.getString("replyCount");

                    Map<String, String> tagItem = new HashMap<String, String>();
                    tagItem.put("id", id);
                    tagItem.put("name", name);
                    tagItem.put("status", status);
                    tagItem.put("addtime", addtime);
                    tagItem.put("image", image);
                    tagItem.put("postsCount", postsCount);
                    tagItem.put("userCount", userCount);
                    tagItem.put("replyCount", replyCount);
                    tagList.add(tagItem);
                }
                if(owner.listener!=null)
                owner.listener.onResult(tagList,true);
            }else{
                Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
                if(owner.listener!=null)
                owner.listener.onResult(null,false);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            if(e.getMessage()!=null&&e.getMessage().toString()!=null)
            {
                Toast.makeText(owner.context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(owner.context, owner.context.getString(R.string.normal_err), Toast.LENGTH_SHORT).show();
            }

            if(owner.listener!=null)
            owner.listener.onResult(null,false);
        }
    }
}
