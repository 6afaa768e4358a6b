/*
 * Binds forum topic rows from a list of maps into topic_item views. Most values are strings, but
 * sort_type must be an Integer. getView reuses or inflates a row and sets the nickname, comment
 * count and title. It first resets the flag icons and title colour, then turns them on from
 * topic_sort, tag and type. It shows either the reply time or the post time depending on
 * sort_type, and shows the attachment icon when isImg is "1". Each bind attaches an author click
 * listener to the avatar and loads it through ImageLoader with a fade-on-first-display listener.
 */
package com.community.adapter;

import android.content.Context;
import android.graphics.Color;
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

@SuppressWarnings("unchecked")
public final class TopicListAdapter extends SimpleAdapter {

	private List items = new ArrayList();
	private LayoutInflater inflater;
	Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener imageListener;
	
	public TopicListAdapter(Context context, List items) {
		// Passing null from/to arrays means SimpleAdapter binds nothing itself; getView below does
		// it all.
		super(context, items,R.layout.topic_item,null,null);
		this.items = items;
		this.context = context;
		imageListener = new TopicImageFadeListener();
		inflater = LayoutInflater.from(context);
		// The default avatar is shown while loading, for an empty URI and on failure. Avatars are
		// cached in memory and on disk and drawn with 10-pixel rounded corners.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avar_man).showImageForEmptyUri(R.drawable.default_avar_man).showImageOnFail(R.drawable.default_avar_man).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String uid;
		String logo;
		String nickname;
		String title;
		String num;
		String addtime;
		String isImg;
		String replytime;
		String tag;
		String type;
		String topic_sort;
		int sort_type;
		
		if(convertView==null){
			convertView = inflater.inflate(R.layout.topic_item, parent,false);
		}
	
		ImageView head = (ImageView) convertView.findViewById(R.id.head);
		TextView title2 = (TextView) convertView.findViewById(R.id.title);
		ImageView imgMessage = (ImageView) convertView.findViewById(R.id.new_file);
		// Three optional flag icons: flag for type, flag_img2 for tag and flag_img3 for
		// topic_sort.
		ImageView img2 = (ImageView) convertView.findViewById(R.id.flag_img2);
		ImageView img1 = (ImageView) convertView.findViewById(R.id.flag);
		ImageView img3 = (ImageView) convertView.findViewById(R.id.flag_img3);
		TextView nickname2 = (TextView) convertView.findViewById(R.id.nickname);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		// The result is discarded, so the favorite count is never set for topics.
		convertView.findViewById(R.id.favorite_num);
		TextView comment = (TextView) convertView.findViewById(R.id.comment_num);
		
		
		nickname = ((Map<String,String>)items.get(position)).get("nickname");
		title = ((Map<String,String>)items.get(position)).get("title");
		logo = ((Map<String,String>)items.get(position)).get("logo");
		num = ((Map<String,String>)items.get(position)).get("num");
		addtime = ((Map<String,String>)items.get(position)).get("addtime");
		replytime = ((Map<String,String>)items.get(position)).get("replytime");
		isImg = ((Map<String,String>)items.get(position)).get("isImg");
		uid = ((Map<String,String>)items.get(position)).get("uid");
		// sort_type must be stored as an Integer. A String value throws ClassCastException, and a
		// missing key throws NullPointerException when unboxed to int.
		sort_type = (Integer) ((Map)items.get(position)).get("sort_type");
		tag = ((Map<String,String>)items.get(position)).get("tag");
		type = ((Map<String,String>)items.get(position)).get("type");
		topic_sort = ((Map<String,String>)items.get(position)).get("topic_sort");
		
		nickname2.setText(nickname);
		comment.setText(num);
		title2.setText(title);
		
		// Reset the two flags and the title colour to defaults first, because a recycled row may
		// still show the previous topic's flags or red title.
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		title2.setTextColor(context.getResources().getColor(R.color.item_color));
		// Compared without case, so only "-1" matches here. topic_sort, tag and type must all be
		// non-null.
		if(topic_sort.equalsIgnoreCase("-1")){
			img3.setVisibility(View.VISIBLE);
		}
		// tag "2" turns the title red and tag "1" shows flag_img2. Any other tag keeps the
		// defaults set above.
		if(tag.equals("2")){
			title2.setTextColor(Color.RED);
		}else if(tag.equals("1")){
			img2.setVisibility(View.VISIBLE);
		}
		// flag is hidden first and shown only for type "1", so a recycled row cannot keep it.
		img1.setVisibility(View.GONE);
		if(type.equalsIgnoreCase("1")){
			img1.setVisibility(View.VISIBLE);
		}
		// sort_type 0 shows the reply time, otherwise the post time
		try{
			// Any exception, such as a null or non-numeric timestamp, is caught and ignored, and
			// the time text is left as it was. For example, sort_type 0 with replytime "abc"
			// leaves the time unchanged.
			if(sort_type==0){
				time.setText(NetworkUtils.formatTime(Long.parseLong(replytime)));
			}else{
				time.setText(NetworkUtils.formatTime(Long.parseLong(addtime)));
			}
		}catch(Exception e){
			
		}
		
		
		
		// isImg must be non-null. "1" shows the attachment icon and anything else hides it.
		if(isImg.equals("1")){
			imgMessage.setVisibility(View.VISIBLE);
		}else{
			imgMessage.setVisibility(View.GONE);
		}
		
		// A new listener replaces the one from this view's earlier row; it carries this adapter
		// and the topic author's uid.
		head.setOnClickListener(new TopicAuthorClickListener(this, uid));
		
		ImageLoader.getInstance().displayImage(logo, head, displayOptions, imageListener);
		return convertView;
	}
}
