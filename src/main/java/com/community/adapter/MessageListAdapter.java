/*
 * Binds notification rows into msg_list_item views. Each row is a map with an Integer type, a
 * title, an addtime string and a JSONObject payload. The type decides which payload keys are read
 * and which click listener is attached: topic screens for types 1 to 5, a profile screen for types
 * 6 to 9 and any unlisted type, and an external link for type 0 when its push_type is "1". Avatars
 * load through the shared ImageLoader as rounded images with FadeInImageListenerTwo. Any payload
 * error stops binding for that row without failing the list.
 */
package com.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.community.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class MessageListAdapter extends SimpleAdapter {
	private List items = new ArrayList();
	private LayoutInflater inflater;
	/**
	 * Package-visible so the click listeners built in getView can start activities from it.
	 */
	Context context;
	private ImageLoadingListener imageListener;
	private XListView listView;
	private DisplayImageOptions displayOptions;

	public MessageListAdapter(Context context, List data, XListView listView) {
		super(context, data, R.layout.msg_list_item, null, null);
		this.items = data;
		this.context = context;
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
		// 是否添加监听器
		this.imageListener = new FadeInImageListenerTwo();

		// Every avatar state (loading, null or empty URI, failure) shows face_default. Images are
		// cached in memory and on disk and drawn by RoundedBitmapDisplayer with a 10-pixel corner
		// radius.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.face_default)
				.showImageForEmptyUri(R.drawable.face_default)
				.showImageOnFail(R.drawable.face_default).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated against the parent but not attached, so the XML layout parameters apply and
			// the list adds the row itself.
			view = inflater.inflate(R.layout.msg_list_item, parent, false);
		}

		// type is unboxed outside the try, so every item must hold a non-null Integer there; a
		// missing one throws out of getView instead of being caught.
		int type = (Integer) ((Map) items.get(position)).get("type");
		String titleString = (String) ((Map) items.get(position)).get("title");
		String addtimeString = (String) ((Map) items.get(position))
				.get("addtime");

		TextView nicknameTextView = (TextView) view.findViewById(R.id.item_name);
		TextView titleTextView = (TextView) view.findViewById(R.id.title);
		TextView addtimeTextView = (TextView) view.findViewById(R.id.addtime);
		ImageView face = (ImageView) view.findViewById(R.id.face);
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		// Title and time are set before the payload is read, so they still show when the switch
		// below fails.
		addtimeTextView.setText(addtimeString);
		titleTextView.setText(titleString);
		// A missing payload makes the first getString below throw, which the catch absorbs,
		// leaving the row as reset.
		JSONObject jsonObject = (JSONObject) ((Map) items.get(position))
				.get("jsonObject");

		// A recycled row still shows the last row's nickname, face and target until reset here.
		nicknameTextView.setText("");
		face.setImageResource(R.drawable.face_default);
		view.setOnClickListener(null);
		try {
			// Each case reads all its keys before setting the nickname and listener. A missing key
			// makes getString throw JSONException, which skips both, and the row keeps the empty
			// nickname, default face and no click handler set above.
			switch (type) {
			case 1:
				String pid = jsonObject.getString("pid");
				String nickname = jsonObject.getString("nickname");
				String logo = jsonObject.getString("logo");
				// An empty logo skips loading and leaves the default face.
				if (logo != null && logo.length() > 0) {
					imageLoader.displayImage(logo, face, displayOptions, imageListener);
				}
				nicknameTextView.setText(nickname);
				view.setOnClickListener(new TopicClickListener(this, pid));
				break;
			case 2:
				String pid2 = jsonObject.getString("pid");
				String nickname2 = jsonObject.getString("nickname");
				String logo2 = jsonObject.getString("logo");
				String no = jsonObject.getString("no");
				if (logo2 != null && logo2.length() > 0) {
					imageLoader.displayImage(logo2, face, displayOptions, imageListener);
				}
				nicknameTextView.setText(nickname2);
				// no stays a string here; the listener parses it to an int only when the row is
				// clicked.
				view.setOnClickListener(new TopicFloorClickListener(this, pid2, no));
				break;
			case 3:// 跳至指定楼层
				String pid3 = jsonObject.getString("pid");
				String nickname3 = jsonObject.getString("nickname");
				String logo3 = jsonObject.getString("logo");
				String no2 = jsonObject.getString("no");
				if (logo3 != null && logo3.length() > 0) {
					imageLoader.displayImage(logo3, face, displayOptions, imageListener);
				}
				nicknameTextView.setText(nickname3);
				// Same keys and destination as type 2.
				view.setOnClickListener(new TopicFloorJumpListener(this, pid3, no2));
				break;
			case 4:// 直接打开
				String pid4 = jsonObject.getString("pid");
				String nickname4 = jsonObject.getString("nickname");
				String logo4 = jsonObject.getString("logo");
				if (logo4 != null && logo4.length() > 0) {
					imageLoader.displayImage(logo4, face, displayOptions, imageListener);
				}
				nicknameTextView.setText(nickname4);
				view.setOnClickListener(new TopicOpenListener(this, pid4));
				break;
			case 5:
				String pid5 = jsonObject.getString("pid");
				String nickname5 = jsonObject.getString("nickname");
				String logo5 = jsonObject.getString("logo");
				// no is read but not passed on, so a type 5 payload without it fails before the
				// nickname and listener are set.
				jsonObject.getString("no");
				if (logo5 != null && logo5.length() > 0) {
					imageLoader.displayImage(logo5, face, displayOptions, imageListener);
				}
				nicknameTextView.setText(nickname5);
				view.setOnClickListener(new TopicViewListener(this, pid5));
				break;
			case 6:
				String uid = jsonObject.getString("uid");
				String nickname6 = jsonObject.getString("nickname");
				String logo6 = jsonObject.getString("logo");
				if (logo6 != null && logo6.length() > 0) {
					imageLoader.displayImage(logo6, face, displayOptions, imageListener);
				}
				nicknameTextView.setText(nickname6);
				// Types 6 to 9 differ only in listener class; each opens GeRenZhuYe with the uid.
				view.setOnClickListener(new ProfileTapListener(this, uid));
				break;
			case 7:
				String uid7 = jsonObject.getString("uid");
				String nickname7 = jsonObject.getString("nickname");
				String logo7 = jsonObject.getString("logo");
				if (logo7 != null && logo7.length() > 0) {
					imageLoader.displayImage(logo7, face, displayOptions, imageListener);
				}
				nicknameTextView.setText(nickname7);
				view.setOnClickListener(new ProfileViewListener(this, uid7));
				break;
			case 8:
				String uid8 = jsonObject.getString("uid");
				String nickname8 = jsonObject.getString("nickname");
				String logo8 = jsonObject.getString("logo");
				if (logo8 != null && logo8.length() > 0) {
					imageLoader.displayImage(logo8, face, displayOptions, imageListener);
				}
				nicknameTextView.setText(nickname8);
				view.setOnClickListener(new ProfileSelectListener(this, uid8));
				break;
			case 9:
				String uid9 = jsonObject.getString("uid");
				String nickname9 = jsonObject.getString("nickname");
				String logo9 = jsonObject.getString("logo");
				if (logo9 != null && logo9.length() > 0) {
					imageLoader.displayImage(logo9, face, displayOptions, imageListener);
				}
				nicknameTextView.setText(nickname9);
				view.setOnClickListener(new ProfileOpenListener(this, uid9));
				break;
			// Push rows set no nickname or face, so they keep the reset values; description must
			// be present but is not shown.
			case 0:
				String push_type0 = jsonObject.getString("push_type");
				jsonObject.getString("description");
				String url0 = jsonObject.getString("url");
				// 1为打开链接
				if (push_type0.equals("1")) {
					// Any other push_type leaves the row with no click handler, which the reset
					// above ensures on recycled rows.
					view.setOnClickListener(new UrlClickListener(this, url0));
				}
				break;
			default:
				// Any type outside 0 to 9, such as 12, is treated as a profile row keyed by uid.
				String uid0 = jsonObject.getString("uid");
				String nickname0 = jsonObject.getString("nickname");
				String logo0 = jsonObject.getString("logo");
				if (logo0 != null && logo0.length() > 0) {
					imageLoader.displayImage(logo0, face, displayOptions, imageListener);
				}
				nicknameTextView.setText(nickname0);
				view.setOnClickListener(new DefaultProfileOpenListener(this, uid0));
			}
		} catch (Exception e) {
		}
		// Returned even after a caught error, showing whatever was set before it.
		return view;
	}
}
