/*
 * Binds private-message conversation rows for a list. Each item in the backing list is a map of
 * string fields, read directly in getView. getView inflates or reuses a message_item view and
 * fills in the nickname, last message, formatted time and unread badge. It loads the avatar
 * through the shared ImageLoader with a fade-on-first-display listener. Each bind attaches fresh
 * click listeners: tapping the avatar opens a profile, and tapping the row panel opens the chat.
 * The chat listener also clears the unread count by writing "0" into the item's map and calling
 * notifyDataSetChanged.
 */
package com.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

@SuppressWarnings("unchecked")
public final class MessageListAdapter2 extends SimpleAdapter {

	/**
	 * Package-private and the same list object passed to super, so UnreadClickListener can reach
	 * the row maps through adapter.items and change them in place.
	 */
	List items = new ArrayList();
	private LayoutInflater inflater;
	/**
	 * Read by the click listeners to start activities.
	 */
	Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener imageListener;
	
	public MessageListAdapter2(Context context, List items) {
		// The from/to mappings are null, so SimpleAdapter's own binding is unused and all binding
		// happens in the overridden getView.
		super(context, items,R.layout.message_item,null,null);
		this.items = items;
		this.context = context;
		imageListener = new MessageImageFadeListener();
		inflater = LayoutInflater.from(context);
		// The default avatar covers the loading, empty-URI and failed states. Images are cached in
		// memory and on disk and drawn with corners rounded by 10 pixels.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avar_man).showImageForEmptyUri(R.drawable.default_avar_man).showImageOnFail(R.drawable.default_avar_man).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String uid;
		String logo;
		String nickname;
		String content;
		String addtime;
		String num;
		
		// A recycled row is reused as-is, so every field below must be set on each call or it
		// keeps the previous row's values.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.message_item, parent,false);
		}
	
		ImageView head = (ImageView) convertView.findViewById(R.id.head);
		TextView nickname2 = (TextView) convertView.findViewById(R.id.nickname);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView content2 = (TextView) convertView.findViewById(R.id.title);
		// The result is discarded; the lookup has no effect.
		convertView.findViewById(R.id.new_file);
		RelativeLayout unreadPanle = (RelativeLayout) convertView.findViewById(R.id.unreadPanle);
		Button unreadNum = (Button) convertView.findViewById(R.id.unreadNum);
		
		
		// Each row map must hold f_uid, f_logo, f_nickname, lastMsgContent, addtime and num.
		uid = ((Map<String,String>)items.get(position)).get("f_uid");
		logo = ((Map<String,String>)items.get(position)).get("f_logo");
		nickname = ((Map<String,String>)items.get(position)).get("f_nickname");
		content = ((Map<String,String>)items.get(position)).get("lastMsgContent");
		addtime = ((Map<String,String>)items.get(position)).get("addtime");
		num = ((Map<String,String>)items.get(position)).get("num");
		
		// num must be non-null. Exactly "0" hides the badge, and any other string, such as "3", is
		// shown as the badge text.
		if(!num.equals("0")){
			unreadNum.setVisibility(View.VISIBLE);
			unreadNum.setText(num);
		}
		else{
			unreadNum.setVisibility(View.GONE);
		}
		
		// addtime is parsed as a long before formatting. A null or non-numeric value throws here.
		time.setText(NetworkUtils.formatTime(Long.parseLong(addtime)));
		nickname2.setText(nickname);
		content2.setText(content);
		ImageLoader.getInstance().displayImage(logo, head, displayOptions, imageListener);
		
		
		// New listeners are set on each bind, replacing the ones left from the row this view
		// showed before.
		head.setOnClickListener(new ProfileClickListener(this, uid));
		// The position is fixed at bind time. The listener later looks up items at that index to
		// reset its unread count.
		unreadPanle.setOnClickListener(new UnreadClickListener(this, position,uid,nickname));
		return convertView;
	}
	
	
}
