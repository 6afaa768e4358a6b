/*
 * Parses the index image reply into a list of maps and passes it to the owner's callback. It first
 * checks that the reply is JSON with "ret" equal to "1". It then copies each entry of the "list"
 * array into a map.
 */
package com.community.api;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.example.community.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class IndexImageResponseListener implements Response.Listener{
    final IndexImageRequest owner;
    IndexImageResponseListener(IndexImageRequest owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object response) {
        JSONObject result = null;
        String jsonString = (String) response;
        Log.d("TAG", jsonString);
        // 返回的JSON格式字符串
        try{
            try{
                // A body that is not a JSON object gives a toast and a failure report with a null
                // list.
                result = new JSONObject(jsonString);
            }catch(JSONException e){
                Toast.makeText(owner.context, owner.context.getString(R.string.json_response_format_error), Toast.LENGTH_SHORT).show();
                if(owner.callback != null){
                    owner.callback.onResult(null, false);
                }
                return;
            }

            String ret= result.getString("ret");
            // "msg" is read before "ret" is checked, so a reply without "msg" fails through the
            // outer catch even when "ret" is "1".
            String msg = result.getString("msg");
            // 判断ret的值
            if (!ret.equalsIgnoreCase("1")) {
                if(owner.callback != null){
                    owner.callback.onResult(null, false);
                }
                return;
            }

        }catch(Exception e){e.printStackTrace();
            if(owner.callback != null){
                owner.callback.onResult(null, false);
            }
            return;}
        try{
            // Runs only after "ret" was "1". A missing "list" array, or an entry without image,
            // url or type, throws here; this try catches and drops the exception, so the callback
            // is not reached.
            JSONArray list = result.getJSONArray("list");
            ArrayList result_o = new ArrayList();
            for (int i = 0; i < list.length(); i++) {
                JSONObject record = list.getJSONObject(i);

                // 获取列表值
                String image = record.getString("image");
                // The JSON key "url" is stored under the map key "url" as well. The local name
                // link only avoids a clash.
                String link = record.getString("url");
                String type = record.getString("type");

                // Each map holds exactly the keys image, url and type. For example, a two-entry
                // array yields a list of two maps in array order.
                Map map = new HashMap();
                map.put("image", image);
                map.put("url", link);
                map.put("type", type);
                result_o.add(map);
            }

            // An empty "list" array still reports success, with an empty list.
            if(owner.callback != null){
                owner.callback.onResult(result_o, true);
            }
        }catch(Exception p){}
    }
}
