/*
 * Binds user rows, each a map of String fields, into user_list_item views. Nickname, tag, distance
 * and several count strings go straight into text views. The birthday is parsed and formatted, and
 * the avatar loads as a rounded image through the shared ImageLoader. FadeInImageListener fades
 * each avatar URL in only the first time it loads.
 */
package com.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.community.NetworkUtils;
import com.example.community.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class UserListAdapter extends SimpleAdapter {
	private List items = new ArrayList();
	private LayoutInflater inflater;
	private Context context;
	private ImageLoadingListener imageListener;
	DisplayImageOptions displayOptions;
	
	public UserListAdapter(Context context, List data) {
		// getView inflates user_list_item itself, so the subject_list_item layout given to the
		// base adapter is not what these rows show.
		super(context, data, R.layout.subject_list_item, null, null);
		this.items = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		//是否添加监听器
		this.imageListener = new FadeInImageListener();
		// Every avatar state shows face_default. Images are cached in memory and on disk and drawn
		// with a 10-pixel corner radius.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.face_default).showImageForEmptyUri(R.drawable.face_default).showImageOnFail(R.drawable.face_default).cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.user_list_item, parent, false);
		}
		// Every view is set on each call, so a recycled row never keeps another user's values; a
		// null string clears its view.
		ImageView imageView = (ImageView)view.findViewById(R.id.face);
		TextView nickname = (TextView)view.findViewById(R.id.nickname);
		TextView tag = (TextView)view.findViewById(R.id.tag);
		TextView birthdayTextView = (TextView)view.findViewById(R.id.birthday);
		TextView forumTextView = (TextView)view.findViewById(R.id.forum);
		TextView guanzhuTextView = (TextView)view.findViewById(R.id.guanzhu);
		TextView fensiTextView = (TextView)view.findViewById(R.id.fensi);
		TextView care = (TextView)view.findViewById(R.id.care);
		TextView distanceTextView = (TextView)view.findViewById(R.id.distance);
		
		// Each value is cast to String, so an item holding another type, such as an Integer count,
		// throws ClassCastException.
		String nicknameString = (String)((Map) items.get(position))
		.get("nickname");
		String faceString = (String)((Map) items.get(position)).get("logo");
		String forumString = (String)((Map) items.get(position)).get("forumCount");
		// attentionCount fills guanzhu, attentionCount2 fills fensi, and favoriteCount below fills
		// care.
		String guanzhuString = (String)((Map) items.get(position)).get("attentionCount");
		String fensiString = (String)((Map) items.get(position)).get("attentionCount2");
		((Map) items.get(position)).get("uid");
		String careString = (String)((Map) items.get(position)).get("favoriteCount");
		String birthdayString = (String)((Map) items.get(position)).get("birthday");
		String tagString = (String)((Map) items.get(position)).get("tag");
		String distanceString = (String)((Map) items.get(position)).get("distance");
		
		distanceTextView.setText(distanceString);
		tag.setText(tagString);
		nickname.setText(nicknameString);
		forumTextView.setText(forumString);
		// Birthday must be numeric epoch text for Long.parseLong. Any exception, including null or
		// non-numeric text, is swallowed and the birthday view is emptied.
		try{
			birthdayTextView.setText(NetworkUtils.formatBirthday(Long.parseLong(birthdayString)) );
		}catch(Exception e){birthdayTextView.setText("");}
		guanzhuTextView.setText(guanzhuString);
		fensiTextView.setText(fensiString);
		care.setText(careString);
		// Called even when the logo is null or empty; in that case the options show face_default,
		// and the listener fades an image in only on its URL's first load.
		ImageLoader.getInstance().displayImage(faceString, imageView, displayOptions, imageListener);
		return view;
	}
}
