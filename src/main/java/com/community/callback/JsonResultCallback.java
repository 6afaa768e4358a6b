/*
 * Two result paths: a raw ArrayList with success and load-more flags, or detail string fields plus
 * a JSONObject.
 */
package com.community.callback;

import java.util.ArrayList;

import org.json.JSONObject;

public interface JsonResultCallback{
	void onListResult(ArrayList results, Boolean success, Boolean isLoadMore);
	void onJsonResult(String sectionId, String title,String isFavorite, String isImg, String mp4,JSONObject topicInfo,String pageCount);
}
