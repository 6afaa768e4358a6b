/*
 * Handles the login reply. When "ret" is "1", it copies the returned profile, plus the password it
 * was built with, into the "user" preferences and calls onToggle(true). Any other outcome shows a
 * toast and calls onFinish. The "id" it stores is what the other requests in this package read
 * back as uid.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.community.R;
import com.android.volley.Response;

final class LoginSuccessListener implements Response.Listener{                	
	final LoginRequest owner;
	private final String password;

	LoginSuccessListener(LoginRequest request,String password) {
		this.owner = request;
		this.password=password;
	}

	@Override
	public final void onResponse(Object o) {
		String response = (String) o;
		Log.d("TAG", response);
		try {    		
			JSONObject jsonObject;
			try {
				jsonObject=new JSONObject(response);
			} catch (JSONException e) {
				Toast.makeText(owner.context, owner.context.getString(R.string.server_throw_an_except), Toast.LENGTH_SHORT).show();
				if(owner.listener!=null){
				owner.listener.onFinish();
				}
				return;
			}
			String ret = jsonObject.getString("ret");
			// "msg" is read before the ret check, so a reply missing it fails even when "ret" is
			// "1".
			String msg=jsonObject.getString("msg");
			if(ret.equalsIgnoreCase("1")){
				// Every field is read before the editor opens, so one missing key throws into the
				// catch and nothing is written.
				String username=jsonObject.getString("username");
				String id=jsonObject.getString("id");
				String sex = jsonObject.getString("sex");
				String birthday= jsonObject.getString("birthday");
				String nickname = jsonObject.getString("nickname");
				String logo = jsonObject.getString("logo");
				String city = jsonObject.getString("city");
				String province = jsonObject.getString("province");
				String tag= jsonObject.getString("tag");
				String logintime = jsonObject.getString("logintime");
				String leave= jsonObject.getString("leave");
				String integral = jsonObject.getString("integral");
				String type = jsonObject.getString("type");
				String adminForumList=jsonObject.getString("adminForumList");
				
				// sns_type is set to "1" on this path, while SnsLoginSuccessListener stores the
				// SNS type it was given.
				SharedPreferences.Editor editor=owner.context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
				editor.putBoolean("isNeedAutoLogin", true);
				editor.putString("sns_type", "1");
				editor.putString("username",username);
				editor.putString("password", password);
				editor.putString("sex",sex);
				editor.putString("birthday", birthday);
				editor.putString("nickname", nickname);
				editor.putString("logo", logo);
				editor.putString("city", city);
				editor.putString("province",province);
				editor.putString("tag", tag);
				editor.putString("logintime",logintime);
				editor.putString("leave", leave);
				editor.putString("integral", integral);
				editor.putString("type",type);
				editor.putString("id",id);
				editor.putString("adminForumList",adminForumList);
				// commit writes synchronously, so the stored id is already readable by the next
				// request when onToggle(true) runs.
				editor.commit();
				
				if(owner.listener!=null){
					owner.listener.onToggle(true);
				}
			}else{
				Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
				if(owner.listener!=null){
				owner.listener.onFinish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Shows the exception's own message when it has one, otherwise the generic parameter
			// error string, and then always calls onFinish.
			if(e.getMessage()!=null&&e.getMessage().toString()!=null){
                Toast.makeText(owner.context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(owner.context, owner.context.getString(R.string.server_throw_an_except_para), Toast.LENGTH_SHORT).show();
            }
			if(owner.listener!=null){
			owner.listener.onFinish();
			}
		}                   		
	}
}
