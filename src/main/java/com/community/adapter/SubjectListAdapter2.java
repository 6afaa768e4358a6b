/*
 * Binds discussion-subject rows from a list of string maps into subject_item views. getView reuses
 * or inflates a row and switches it to its content state: it shows the subject panel and hides the
 * loading_text button. It then fills in the name, latest post title and counts, and loads the
 * subject image. A click on the whole row opens that subject through SubjectClickListener3, using
 * the row's id.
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

import com.example.community.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressWarnings("unchecked")
public final class SubjectListAdapter2 extends SimpleAdapter {

	/**
	 * The same list given to super; each element is cast to Map<String,String> by position in
	 * getView.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater;
	Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener imageListener;
	
	public SubjectListAdapter2(Context context, List items) {
		// Null from/to disable SimpleAdapter's built-in binding so the custom getView below
		// controls every field.
		super(context, items,R.layout.subject_item,null,null);
		this.items = items;
		this.context = context;
		imageListener = new SubjectImageFadeListener2();
		inflater = LayoutInflater.from(context);
		// Uses the default avatar image as the placeholder for loading, empty and failed subject
		// images, with rounded corners of radius 10 and memory and disk caching.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avar_man).showImageForEmptyUri(R.drawable.default_avar_man).showImageOnFail(R.drawable.default_avar_man).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its earlier text, visibility and listener, so each is set again
		// below.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.subject_item, parent,false);
		}
		
		Button title = (Button) convertView.findViewById(R.id.loading_text);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView name = (TextView) convertView.findViewById(R.id.title);
		TextView sub = (TextView) convertView.findViewById(R.id.sub);
		TextView count = (TextView) convertView.findViewById(R.id.count);
		TextView join = (TextView) convertView.findViewById(R.id.join);
		TextView reply = (TextView) convertView.findViewById(R.id.reply);
		
		String postsCount;
		
		String id;
		String subName;
		String imgsrc;
		String Count;
		String joinCount;
		String replySrc;
		
		RelativeLayout subjectPanle = (RelativeLayout) convertView.findViewById(R.id.subjectPanle);
		// The layout supports a loading state through loading_text. Setting both visibilities on
		// every bind makes each row, recycled or new, show content.
		subjectPanle.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		
		/* 话题信息 */
		id = ((Map<String,String>)items.get(position)).get("id");
		// Keys read: id, name, image, postsCount, userCount, replyCount and postsTitle.
		subName = ((Map<String, String>) items.get(position)).get("name");
		imgsrc = ((Map<String, String>) items.get(position)).get("image");
		Count = ((Map<String, String>) items.get(position)).get("postsCount");
		joinCount = ((Map<String, String>) items.get(position)).get("userCount");
		replySrc = ((Map<String, String>) items.get(position)).get("replyCount");
		postsCount = ((Map<String, String>) items.get(position)).get("postsTitle");

		// sub shows postsTitle, the view named reply shows userCount and the view named join shows
		// replyCount, while count shows postsCount.
		sub.setText(postsCount);
		reply.setText(joinCount);
		join.setText(replySrc);
		count.setText(Count);
		name.setText(subName);
		// A null or empty image URI shows the default image, as set in the display options.
		ImageLoader.getInstance().displayImage(imgsrc, img, displayOptions, imageListener);
		
		/**
		 * 监听器获取话题ID
		 */
		convertView.setOnClickListener(new SubjectClickListener3(this, id));
		
		// The row's click listener was replaced just above, so it opens the id of the row now
		// shown, not one left from a recycled view.
		return convertView;
	}
}
