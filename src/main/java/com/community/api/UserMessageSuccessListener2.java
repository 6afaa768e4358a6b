/*
 * Converts a message list reply into string maps for the owning UserMessageFetcher's listener. The
 * JSON object must have ret "1" and a list array whose items carry f_uid, f_logo, f_nickname,
 * addtime, lastMsgContent and num. Each item becomes a HashMap under the same keys, with addtime
 * kept exactly as sent. Any other ret toasts msg, and every failure path reports null and false,
 * skipping the listener when it is unset.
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

final class UserMessageSuccessListener2 implements Response.Listener {
    final UserMessageFetcher owner;

    UserMessageSuccessListener2(UserMessageFetcher owner) {
        this.owner=owner;
    }
    @Override
    public void onResponse(Object object) { //定义获取用户消息的响应
        String response=(String)object;
        Log.d("TAG", response);
        JSONObject json = null;
        try{
            try {
                // Parse errors here toast json_err. A well-formed body missing ret, msg or list
                // instead reaches the outer catch and toasts the exception message.
                json = new JSONObject(response);
            } catch (JSONException e) {
                Toast.makeText(owner.context, owner.context.getString(R.string.json_err), Toast.LENGTH_SHORT).show();
                if(owner.listener!=null)
                owner.listener.onResult(null,false);
                return;
            }
            String ret=json.getString("ret");
            String tt=json.getString("msg");
            if(ret.equalsIgnoreCase("1"))
            {
                List<Map<String, String>> tagList=new ArrayList<Map<String,String>>();
                JSONArray listjsonarray=json.getJSONArray("list");

                // Any item missing one of the six keys throws and drops the whole page. An empty
                // array still reports success with an empty list.
                for (int i = 0; i < listjsonarray.length(); i++) {

                    JSONObject item = listjsonarray.getJSONObject(i);

                    String fuid=item.getString("f_uid");
                    String flogo=item.getString("f_logo");
                    String fnickname=item.getString("f_nickname");
                    String addtime=item.getString("addtime");
                    String lastMsgContent=item.getString("lastMsgContent");
                    String num=item.getString("num");
                    Map<String, String> tagItem = new HashMap<String, String>();
                    tagItem.put("f_uid", fuid);
                    tagItem.put("f_logo", flogo);
                    tagItem.put("f_nickname", fnickname);
                    tagItem.put("lastMsgContent", lastMsgContent);
                    tagItem.put("addtime",addtime);
                    tagItem.put("num",num);
                    tagList.add(tagItem);
                }
                if(owner.listener!=null)
                owner.listener.onResult(tagList,true);
            }else{
                Toast.makeText(owner.context, tt, Toast.LENGTH_SHORT).show();
                if(owner.listener!=null)
                owner.listener.onResult(null,false);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            // Falls back to the normal_err string when the exception carries no message.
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
