/*
 * Lists forum entries from a list of maps, showing each entry's "nickname" text and "logo" image
 * in a forum_list_item row. Rows are recycled. The logo loads through the shared ImageLoader,
 * using the default avatar as placeholder and a ForumImageListener that fades first-time images
 * in.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ForumListAdapter extends SimpleAdapter {

	public ForumListAdapter(Context context, List items) {
		// The null from and to arrays leave SimpleAdapter's own binding unused; getView below does
		// all binding from the items list kept here.
		super(context, items, R.layout.forum_list_item, null, null);
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Uses a corner radius of 10 pixels and the default avatar for loading, empty URI and
		// failure, with memory and disk caching on.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
	
	private List items = new ArrayList();
	private ImageLoadingListener imageListener = new ForumImageListener();
	private Context context;
	private LayoutInflater inflater;
	DisplayImageOptions displayOptions;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered; otherwise the old row is reused and every
		// shown field is overwritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forum_list_item, parent, false);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView nicknameView = (TextView) convertView.findViewById(R.id.nickname);

		// position indexes items directly, so it must be below items.size(). A missing key gives
		// an empty nickname, or the empty-URI placeholder for the logo.
		String nickname = (String) ((Map) items.get(position)).get("nickname");
		String logo = (String) ((Map) items.get(position)).get("logo");

		nicknameView.setText(nickname);
			
		ImageLoader.getInstance().displayImage(logo, avatar, displayOptions, imageListener);

		return convertView;
	}
}
