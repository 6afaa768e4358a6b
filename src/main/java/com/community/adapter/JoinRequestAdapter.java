/*
 * Shows join requests as rows holding the applicant's avatar, nickname, formatted request time, a
 * label built around the fname value, and either allow and deny buttons or a status text. Each
 * bind creates fresh listeners. Two JoinActionListener instances send the target status "1" or
 * "-1" and later rewrite the row's "status" and call notifyDataSetChanged; a ProfileClickListener2
 * sits on the avatar. The items, context and requestQueue fields are package-visible because those
 * listeners read them through the adapter.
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

import com.example.community.NetworkUtils;
import com.example.community.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.android.volley.RequestQueue;

public final class JoinRequestAdapter extends SimpleAdapter {

	public JoinRequestAdapter(Context context, List items, RequestQueue requestQueue) {
		super(context, items, R.layout.join_request_item, null, null);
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
	 * This is the same list passed to the constructor. JoinActionListener writes "status" back
	 * into its maps, so those maps change under the adapter.
	 */
	List items = new ArrayList();
	private ImageLoadingListener imageListener = new JoinRequestImageListener();
	Context context;
	private LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	/**
	 * Handed to each AuditStatusRequest that a button click builds.
	 */
	RequestQueue requestQueue;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.join_request_item, parent, false);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView nicknameView = (TextView) convertView.findViewById(R.id.item_name);
		TextView timeView = (TextView) convertView.findViewById(R.id.postTime);
		TextView joinKeyView = (TextView) convertView.findViewById(R.id.joinKey);
		Button allowBtn = (Button) convertView.findViewById(R.id.allowBtn);
		Button denyBtn = (Button) convertView.findViewById(R.id.denyBtn);
		TextView statusView = (TextView) convertView.findViewById(R.id.status);
		
		// Each map must have a "status" value, since the equals checks below fail on null.
		final String id = (String) ((Map) items.get(position)).get("id");
		final String fid = (String) ((Map) items.get(position)).get("fid");
		final String fname = (String) ((Map) items.get(position)).get("fname");
		final String userID = (String) ((Map) items.get(position)).get("userID");
		final String timeStr = (String) ((Map) items.get(position)).get("addtime");
		final String status = (String) ((Map) items.get(position)).get("status");
		final String logo = (String) ((Map) items.get(position)).get("logo");
		
		String nickname = (String) ((Map) items.get(position)).get("nickname");
		
		nicknameView.setText(nickname);
		// "addtime" is parsed as a long for formatTime. A missing or non-numeric value is ignored,
		// and the time text stays as it was.
		try {
			timeView.setText(NetworkUtils.formatTime(Long.parseLong(timeStr)));
		} catch (Exception e) {}
		joinKeyView.setText("申请加入[ " + fname + " ]");

		// Resets the row to the settled look first, because a recycled row may still show pending
		// buttons. Only status "0" reverts this: "1" keeps the buttons hidden and sets applyPass,
		// and "-1" sets applyReject.
		allowBtn.setVisibility(View.GONE);
		denyBtn.setVisibility(View.GONE);
		statusView.setVisibility(View.VISIBLE);
		
		// "0" = pending, "1" = accepted, "-1" = rejected
		if (status.equals("0")) {
			allowBtn.setVisibility(View.VISIBLE);
			denyBtn.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE);
		} else if (status.equals("1")) {
			statusView.setText(R.string.applyPass);
		} else if (status.equals("-1")) {
			statusView.setText(R.string.applyReject);
		}
		
		// Listeners are rebuilt on every bind, so a recycled row carries this position's id, fid
		// and index rather than a previous row's.
		allowBtn.setOnClickListener(new JoinActionListener(this, id, fid, position, "1"));
		denyBtn.setOnClickListener(new JoinActionListener(this, id, fid, position, "-1"));
		
		ImageLoader.getInstance().displayImage(logo, avatar, displayOptions, imageListener);

		// A click on the avatar opens the applicant's profile using the "userID" value.
		avatar.setOnClickListener(new ProfileClickListener2(this, userID));
			
		
		return convertView;
	}
}
