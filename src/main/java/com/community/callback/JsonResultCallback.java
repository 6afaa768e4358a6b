package com.community.callback;

import java.util.ArrayList;

import org.json.JSONObject;

public interface JsonResultCallback{
	void onListResult(ArrayList results, Boolean isLocal, Boolean isFirstPage);
	void onJsonResult(String ret_ok, String status,String msg, String group_id, String topicId,JSONObject topic,String tag);
}
