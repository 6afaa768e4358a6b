/*
 * Handles the social login reply in three ways. A "ret" of "1" stores the returned profile, plus
 * the account id and type, in the "user" preferences and calls onCompleteWith(true). A "ret" of
 * "-2" calls onFinish and opens SNSRegisterDetails with the account details kept from the request.
 * Anything else shows the server's "msg" and calls onFinish. Parse and field errors show a toast
 * and call onFinish.
 */
package com.community.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.community.R;
import com.example.community.SNSRegisterDetails;
import com.android.volley.Response;

final class SnsLoginSuccessListener implements Response.Listener{                	
	final SnsLoginRequest owner;
	/**
	 * These values come from the request, not the reply. The "-2" branch uses all of them, and
	 * snsId and snsType are also stored on success.
	 */
	private final String snsId;
	private final String snsType;
	private final String name;
	private final String gender;
	private final String picture;

	SnsLoginSuccessListener(SnsLoginRequest owner,String id,String snsType,String name,String gender,String pic) {
		this.owner = owner;
		snsId = id;
		this.snsType = snsType;
		this.name=name;
		this.gender = gender;
		this.picture = pic;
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
			// "msg" is required in every reply; without it, even a "ret" of "1" or "-2" ends in
			// the catch.
			String msg=jsonObject.getString("msg");
			if(ret.equalsIgnoreCase("1")){
					// All fields are read before the editor opens, so a missing key aborts with
					// nothing written.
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
					
					SharedPreferences.Editor editor=owner.context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
					editor.putString("SNS_id", snsId);
			        editor.putString("sns_type", snsType);
			        editor.putBoolean("isNeedAutoLogin", true);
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
			        // commit is synchronous, so the stored id is in place before
			        // onCompleteWith(true) runs.
			        editor.commit();
					
					if(owner.listener!=null){
						owner.listener.onCompleteWith(true);
					}
			}else if(ret.equals("-2")){
				// In this branch the caller gets onFinish rather than onCompleteWith, and the flow
				// continues in SNSRegisterDetails.
				if(owner.listener!=null){
					owner.listener.onFinish();
				}
				Intent mIntent=new Intent(owner.context,SNSRegisterDetails.class);
	        	mIntent.putExtra("sns_type", snsType);
	        	mIntent.putExtra("sns_id", snsId);
	        	mIntent.putExtra("sns_pic", picture);
	        	mIntent.putExtra("sns_gender", gender);
	        	mIntent.putExtra("sns_name", name);
	        	// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored context is not
	        	// an Activity, such as an application context.
	        	mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	owner.context.startActivity(mIntent);
			}else{
				
				Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
				if(owner.listener!=null){
				owner.listener.onFinish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Shows the exception message when there is one, otherwise the generic parameter error
			// string.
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
