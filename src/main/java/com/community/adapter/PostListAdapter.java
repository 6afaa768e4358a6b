/*
 * Binds post rows from a list of string maps into topic_item views. getView reuses or inflates a
 * row, then sets the nickname, comment count, title, raw time text and favorite count. It shows
 * the attachment icon only when isImg is "1". It attaches an author click listener to the avatar
 * and loads the avatar through ImageLoader. Image options and the fade listener are built once in
 * the constructor and reused for every row.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressWarnings("unchecked")
public final class PostListAdapter extends SimpleAdapter {

	/**
	 * Holds the same list passed to super. Rows are read by index, so its size and order are what
	 * the ListView sees.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater;
	Context context;
	DisplayImageOptions displayOptions;
	private ImageLoadingListener imageListener;

	public PostListAdapter(Context context, List items) {
		// Null from/to arrays turn off SimpleAdapter's automatic binding; getView does all of it.
		super(context, items, R.layout.topic_item, null, null);
		this.items = items;
		this.context = context;
		imageListener = new PostImageFadeListener();
		inflater = LayoutInflater.from(context);
		// Rounded avatars with corner radius 10. The default avatar is shown while loading, for an
		// empty URI and on failure, and images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avar_man)
				.showImageForEmptyUri(R.drawable.default_avar_man)
				.showImageOnFail(R.drawable.default_avar_man).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String nickname;
		String title;
		String uid;
		String logo;
		String num;
		String addtime;
		String isImg;
		String favorite;

		// A recycled convertView still shows the old row, so each view below is reset on every
		// call.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.topic_item, parent, false);
		}

		ImageView head = (ImageView) convertView.findViewById(R.id.head);
		TextView title2 = (TextView) convertView.findViewById(R.id.title);
		ImageView new_file = (ImageView) convertView
				.findViewById(R.id.new_file);
		TextView nickname2 = (TextView) convertView.findViewById(R.id.nickname);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView favoriteNum = (TextView) convertView
				.findViewById(R.id.favorite_num);
		TextView commentNum = (TextView) convertView
				.findViewById(R.id.comment_num);

		// Expected keys: nickname, title, logo, num, addtime, isImg, uid and favorite. Missing
		// keys come back as null.
		nickname = ((Map<String, String>) items.get(position)).get("nickname");
		title = ((Map<String, String>) items.get(position)).get("title");
		logo = ((Map<String, String>) items.get(position)).get("logo");
		num = ((Map<String, String>) items.get(position)).get("num");
		addtime = ((Map<String, String>) items.get(position)).get("addtime");
		isImg = ((Map<String, String>) items.get(position)).get("isImg");
		uid = ((Map<String, String>) items.get(position)).get("uid");
		favorite = ((Map<String, String>) items.get(position))
				.get("favorite");

		nickname2.setText(nickname);
		commentNum.setText(num);
		title2.setText(title);
		// addtime is shown as given, with no formatting or parsing.
		time.setText(addtime);
		favoriteNum.setText(favorite);
		// isImg must be non-null. Only "1" shows the attachment icon, and any other value hides
		// it.
		if (isImg.equals("1")) {
			new_file.setVisibility(View.VISIBLE);
		} else {
			new_file.setVisibility(View.GONE);
		}
		// Replaces any listener left from the row this view showed before. It carries this adapter
		// and the row's uid.
		head.setOnClickListener(new PostAuthorClickListener(this, uid));
		ImageLoader.getInstance().displayImage(logo, head, displayOptions, imageListener);
		return convertView;
	}
}
