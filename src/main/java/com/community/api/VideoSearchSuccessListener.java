/*
 * Handles a video search reply for the owning VideoSearch's listener, passing ret as the third
 * argument. Unlike the other searches it copies no fields: each list item's JSONObject is wrapped
 * alone in a map under the key jsonobject, so checking fields is left to whoever reads the list.
 * Failure paths match the others: null, false and a null ret on parse errors or exceptions, or the
 * server's ret otherwise.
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

final class VideoSearchSuccessListener implements Response.Listener {
    final VideoSearch owner;

    VideoSearchSuccessListener(VideoSearch owner) {
        this.owner=owner;
    }
    @Override
    public void onResponse(Object object) { //定义视频搜索的响应
        String response=(String)object;
        Log.d("TAG", response);
        JSONObject json = null;
        try
        {
            try {
                // A non-JSON body toasts json_err here. A body missing ret, msg or list throws
                // later and reaches the outer catch.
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
                List<Map<String, Object>> tagList=new ArrayList<Map<String,Object>>();
                JSONArray listjsonarray=json.getJSONArray("list");
                // Items are not inspected, so an item of any shape is kept. Only a list element
                // that is not a JSON object makes getJSONObject throw, which fails the whole page.
                for (int i = 0; i < listjsonarray.length(); i++) {
                    JSONObject item = listjsonarray.getJSONObject(i);
                    Map<String, Object> tagItem = new HashMap<String, Object>();
                    tagItem.put("jsonobject", item);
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
