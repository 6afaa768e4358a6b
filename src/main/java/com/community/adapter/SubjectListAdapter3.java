/*
 * Shows sections as rows with an icon, a name, a title line, post, reply and user counts, a follow
 * button and a modify button, built from one map per section. Every bind makes both buttons
 * visible, picks the follow or followed background from "isFavorite", and loads the icon. It then
 * attaches three listeners: a row click that opens Subject_list for the section id, a
 * ModifySectionClickListener carrying the section's name, switches, icon and label, and a
 * FavoriteClickListener carrying the follow state and position.
 */
package com.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.android.volley.RequestQueue;

public final class SubjectListAdapter3 extends SimpleAdapter {

	public SubjectListAdapter3(Context context, List items, RequestQueue requestQueue) {
		super(context, items, R.layout.subject_list_item, null, null);
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.requestQueue = requestQueue;
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
	
	/**
	 * Package-visible, like context and requestQueue, so classes in this package that hold the
	 * adapter can read it.
	 */
	List items = new ArrayList();
	private ImageLoadingListener imageListener = new SectionImageFadeListener();
	Context context;
	private LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	RequestQueue requestQueue;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.section_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView nicknameView = (TextView) convertView.findViewById(R.id.nickname);
		TextView tagView = (TextView) convertView.findViewById(R.id.tag);
		TextView postsCountView = (TextView) convertView.findViewById(R.id.postsCount);
		TextView repliesCountView = (TextView) convertView.findViewById(R.id.repliesCount);
		TextView usercountView = (TextView) convertView.findViewById(R.id.userCount);
		Button fb = (Button) convertView.findViewById(R.id.fb);
		Button modifyBtn = (Button) convertView.findViewById(R.id.modifyBtn);
		// Both buttons are forced visible on every bind, so a recycled row shows them whatever it
		// showed before.
		fb.setVisibility(View.VISIBLE);
		modifyBtn.setVisibility(View.VISIBLE);
		
		// Map keys differ from view names: "name" fills the nickname view, "postsTitle" the tag
		// view, and "replyCount" the replies view.
		final String sectionId = (String) ((Map) items.get(position)).get("id");
		String nickname = (String) ((Map) items.get(position)).get("name");
		String iconUrl = (String) ((Map) items.get(position)).get("image");
		String postsCountStr = (String) ((Map) items.get(position)).get("postsCount");
		String userCountStr = (String) ((Map) items.get(position)).get("userCount");
		String repliesCountStr = (String) ((Map) items.get(position)).get("replyCount");
		final String isFollow = (String) ((Map) items.get(position)).get("isFavorite");
		final String tag = (String) ((Map) items.get(position)).get("postsTitle");
		final String a_switch = (String) ((Map) items.get(position)).get("a_switch");
		final String f_switch = (String) ((Map) items.get(position)).get("f_switch");
		final String label = (String) ((Map) items.get(position)).get("label");
		
		// "0" shows the follow background, and any other non-null value, such as "1", shows
		// followed. A null "isFavorite" makes equals throw.
		if (isFollow.equals("0")) {
			fb.setBackgroundResource(R.drawable.follow);
		} else {
			fb.setBackgroundResource(R.drawable.followed);
		}
		
		tagView.setText(tag);
		usercountView.setText(userCountStr);
		repliesCountView.setText(repliesCountStr);
		postsCountView.setText(postsCountStr);
		nicknameView.setText(nickname);
			
		ImageLoader.getInstance().displayImage(iconUrl,
				icon, displayOptions, imageListener);
		
		// A click on the row opens the section's subject list through SubjectClickListener4, keyed
		// by the "id" value.
		convertView.setOnClickListener(new SubjectClickListener4(this, sectionId));
		
		modifyBtn.setOnClickListener(new ModifySectionClickListener(this, sectionId, nickname, a_switch, f_switch, iconUrl, label));

		// The follow button's listener receives the isFavorite value and row position read in this
		// bind.
		fb.setOnClickListener(new FavoriteClickListener(this, sectionId, isFollow, position));
		
		return convertView;
	}
}
