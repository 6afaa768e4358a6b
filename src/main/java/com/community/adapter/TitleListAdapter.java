/*
 * Shows one text line per item: the "title" field of the JSONObject stored under "jsonobject" in
 * each row's HashMap, in a forum_name_item view.
 */
package com.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.community.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 贴子标题组件
 */
public final class TitleListAdapter extends SimpleAdapter {
	private List items = new ArrayList();
	private LayoutInflater inflater;
	private Context context;
	private ImageLoadingListener imageListener;

	public TitleListAdapter(Context context, List data) {
		// getView inflates forum_name_item itself, so the subject_item_two layout handed to the
		// base adapter is not what rows show.
		super(context, data, R.layout.subject_item_two, null, null);
		this.items = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// 是否添加监听器
		this.imageListener = new FadeInImageListenerThree();
	}
	
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.forum_name_item, parent, false);
		}
		// Each item must be a HashMap, since the cast throws on other Map types, and must hold a
		// JSONObject under the lowercase key jsonobject.
		JSONObject jsonObject = (JSONObject) ((HashMap) items.get(position)).get("jsonobject");
		String fname = "";
		// A missing title is logged and the row shows an empty string, which also clears a
		// recycled row's old text.
		try {
			fname = jsonObject.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TextView fnameTextView = (TextView) view.findViewById(R.id.nickname);
		fnameTextView.setText(fname);
		return view;
	}
}
