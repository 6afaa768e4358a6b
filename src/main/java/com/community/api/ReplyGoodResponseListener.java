/*
 * Parses the reply to a reply like request and reports success or failure to the owner's callback
 * with the caller's index. It succeeds only when "ret" reads "1"; otherwise the server's "msg" is
 * toasted.
 */
package com.community.api;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.example.community.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ReplyGoodResponseListener implements Response.Listener{
    final ReplyGoodRequest owner;
    private final int index;
    ReplyGoodResponseListener(ReplyGoodRequest owner,int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject result = null;
        String jsonString = (String) response;
        Log.d("TAG", jsonString);
        // 返回的JSON格式字符串
        try{
            try{
                result = new JSONObject(jsonString);
            }catch(JSONException e){
                Toast.makeText(owner.context, owner.context.getString(R.string.json_response_format_error), Toast.LENGTH_SHORT).show();
                if(owner.callback != null){
                    owner.callback.onResult(false, index);
                }
                return;
            }

            // A missing "ret" throws into the outer catch, which reports failure.
            String ret= result.getString("ret");
            // 判断ret的值
            if (!ret.equalsIgnoreCase("1")) {
                // A non-"1" result must include "msg". If it is absent, the outer catch reports
                // failure.
                String msg = result.getString("msg");
                Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
                if(owner.callback != null){
                    owner.callback.onResult(false, index);
                }
                return;
            }

        }catch(Exception e){e.printStackTrace();
            if(owner.callback != null){
                owner.callback.onResult(false, index);
            }
            return;}
        // Reached only when "ret" was "1". Exceptions thrown by the callback are swallowed.
        try{
            if(owner.callback != null){
                owner.callback.onResult(true, index);
            }
        }catch(Exception p){}


    }
}
