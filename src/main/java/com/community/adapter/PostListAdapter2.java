/*
 * Binds each map in the post list to the item_post layout. The row whose isReply is false is the
 * thread itself, and the others are replies. getView combines the row's values with adapter-wide
 * settings: category header, audio URL and selected reply number. It then wires each clickable
 * part to a small listener that keeps a reference back to this adapter and reads its context,
 * activity, tid and other fields on click. checkAdmin, setCategory and setAudioUrl only set
 * fields, so their effect shows when rows are next bound. The context menu, however, reads isAdmin
 * each time it opens.
 */
package com.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.community.callback.PageCallback;
import com.community.share.ShareListener;
import com.community.util.SharePlatform;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.example.community.Topic;
import com.jaldarix.circle.CircleProgress;
import com.jaldarix.circle.MediaPlayerController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class PostListAdapter2 extends SimpleAdapter implements ShareListener {

	private LayoutInflater inflater;
	/**
	 * This is the same list passed to the superclass, so getCount and getView see the same rows.
	 * Each element is a Map with keys such as "id", "content" and "isReply".
	 */
	List items = new ArrayList();
	private String sectionAvatarUrl;
	/**
	 * Reply number drawn with the selected background. A value of 0 or below highlights no row.
	 */
	private int selectedNo;
	Context context;
	String tid;
	/**
	 * Receives likes, moderation, report and share calls from the listener classes.
	 */
	Topic activity;
	private String adminForumId;
	String topicTitle;
	/**
	 * Becomes true in checkAdmin and is never set back to false here. ReplyContextMenuListener
	 * reads it to add moderation items.
	 */
	Boolean isAdmin = false;
	String price;
	String categoryId;
	private String categoryTitle;
	private String categoryImage;
	private String categorySubtitle;
	/**
	 * When non-empty, the thread row's image starts the media player and shows the play-video
	 * overlay, and its praise area is hidden.
	 */
	String audioUrl;
	/**
	 * Checked for null before use. getView compares its data source with each row's mp3url to
	 * decide which audio row shows live progress.
	 */
	MediaPlayerController audioPlayer;
	DisplayImageOptions options;
	/**
	 * One recorder is reused for all loads, so fades are tracked across rows.
	 */
	private ImageLoadingListener imageListener = new ImageFadeInRecorder();
	PageCallback pageCallback ;

	/**
	 * The from and to arrays given to SimpleAdapter are null because getView binds every view
	 * itself.
	 */
	public PostListAdapter2(Context context, Topic activity,
			List<? extends Map<String, ?>> items, String sectionAvatarUrl, String tid,
			int selectedNo, String topicTitle, String audioUrl, PageCallback pageCallback) {
		super(context, items, R.layout.item_post, null, null);
		this.pageCallback = pageCallback;
		this.activity = activity;
		this.tid = tid;
		this.topicTitle = topicTitle;
		this.audioUrl = audioUrl;
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.sectionAvatarUrl = sectionAvatarUrl;
		this.selectedNo = selectedNo;
		// Shows ic_empty while loading and ic_error for empty URIs and failures. It caches in
		// memory and on disk and rounds corners with radius 10. Avatars, post images and the
		// category image all use these options.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_error)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
	
	/**
	 * Releases the shared player if one exists. The field itself keeps its reference.
	 */
	public void stopPlayback() {
		if (audioPlayer != null)
			audioPlayer.release();

	}
	
	/**
	 * Sets isAdmin when forumId appears, ignoring case, in the comma-separated adminForumList in
	 * the "user" preferences. For example, the list "12,34" with forumId "34" sets it true. A
	 * non-matching id leaves the earlier value as it was.
	 */
	public void checkAdmin(String forumId) {
		this.adminForumId = forumId;
		String[] strs = context.getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("adminForumList", "").split(",");
		for (int i = 0; i < strs.length; i++) {
			if (strs[i].equalsIgnoreCase(adminForumId)) {
				isAdmin = true;
				break;
			}
		}
	}
	
	/**
	 * Stores the category header for the thread row. getView shows the header only when id is
	 * non-empty.
	 */
	public void setCategory(String id, String title, String image,
			String subtitle, String price) {
		this.categoryId = id;
		this.categoryTitle = title;
		this.categoryImage = image;
		this.categorySubtitle = subtitle;
		this.price = price;
	}
	
	public void setAudioUrl(String url) {
		this.audioUrl = url;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Views are recycled, so every visibility, text, background and listener below is set
		// again on each call to clear the previous row's state.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_post, parent, false);
		}
		RelativeLayout rl_subcategory = (RelativeLayout)convertView.findViewById(R.id.rl_subcategory);
		// Hidden by default. Only the thread row, with a category set, turns it back on.
		rl_subcategory.setVisibility(View.GONE);
		ImageView iv_topic_img = (ImageView)convertView.findViewById(R.id.topic_image);
		TextView tv_topic_tt = (TextView)convertView.findViewById(R.id.topic_title);
		TextView tv_topic_subtitle = (TextView)convertView.findViewById(R.id.topic_subtitle);
		TextView tv_topic_price = (TextView)convertView.findViewById(R.id.topic_price);
		LinearLayout ll_item = (LinearLayout)convertView.findViewById(R.id.item_bg);
		ImageView iv_avatar = (ImageView)convertView.findViewById(R.id.avatar);
		TextView tv_content = (TextView)convertView.findViewById(R.id.post_content);
		Button btnQuote = (Button)convertView.findViewById(R.id.btn_quote);
		TextView tv_quote = (TextView)convertView.findViewById(R.id.tv_quote);
		TextView tv_quote_username = (TextView)convertView.findViewById(R.id.tv_quote_username);
		TextView tv_quote_time = (TextView)convertView.findViewById(R.id.tv_quote_time);
        FrameLayout fl_image= (FrameLayout)convertView.findViewById(R.id.fl_img);
		ImageView iv_img = (ImageView)convertView.findViewById(R.id.post_image);

		TextView tv_username = (TextView)convertView.findViewById(R.id.username);
		LinearLayout tv_quote_container = (LinearLayout)convertView.findViewById(R.id.tv_quote_container);

		TextView tv_time = (TextView)convertView.findViewById(R.id.time);
		final Button tv_btn_reply = (Button)convertView.findViewById(R.id.btn_reply);
		TextView tv_replyNo = (TextView)convertView.findViewById(R.id.replyno);
		
		//praise
		LinearLayout ll_praise = (LinearLayout)convertView.findViewById(R.id.ll_praise);
		TextView tv_praise = (TextView)convertView.findViewById(R.id.tv_praise);
		ImageView iv_praise = (ImageView)convertView.findViewById(R.id.iv_praise);
		
		//play video
		ImageView ivPlayVideo = (ImageView)convertView.findViewById(R.id.iv_play_video);


		//audio
	    LinearLayout llAudio = (LinearLayout)convertView.findViewById(R.id.ll_audio);
		final CircleProgress playAudio = (CircleProgress)convertView.findViewById(R.id.play_audio);
		TextView tvDura = (TextView)convertView.findViewById(R.id.tv_audio_dura);
		
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		String id = (String) ((Map) items.get(position)).get("id");
		String userid = (String) ((Map) items.get(position)).get("userID");
		String username = (String) ((Map) items.get(position)).get("nickname");
		// This local forumId comes from the row's fid. The listeners below receive this value.
		String forumId = (String) ((Map) items.get(position)).get("fid");
		String imgUrl = (String) ((Map) items.get(position)).get("logo");
		String content = (String) ((Map) items.get(position)).get("content");
		String image = (String) ((Map) items.get(position)).get("image");
		String addtime = (String) ((Map) items.get(position)).get("addtime");
		String praise = (String) ((Map) items.get(position)).get("good");
		String isPraise= (String) ((Map) items.get(position)).get("isGood");
		// width and height are unboxed to int, so every row needs both keys holding Integers, even
		// rows without an image.
		int imgWidth = (Integer) ((Map) items.get(position)).get("width");
		int imgHeight = (Integer) ((Map) items.get(position)).get("height");
		String mp3Url = (String) ((Map) items.get(position)).get("mp3url");
		String duration=	(String) ((Map) items.get(position)).get("mp3_duration");
		// The audio block appears only for rows with an mp3url, and the duration text gets a " s"
		// suffix.
		if (!TextUtils.isEmpty(mp3Url)){
			tvDura.setText(duration+" s");
			llAudio.setVisibility(View.VISIBLE);
			// Live state is restored only when the shared player holds this exact URL. Otherwise
			// the recycled view shows zero progress and the play icon.
			if (audioPlayer != null
					&& audioPlayer.player != null
					&& audioPlayer.getDataSource().equals(mp3Url)) {
				if (audioPlayer.player.isPlaying()) {
					// Percent played, 0 while the duration is unknown. For example, 30000 ms of 120000 ms gives 25.
					playAudio.setProgress(audioPlayer.player.getDuration() <= 0 ? 0 : audioPlayer.player
					.getCurrentPosition() * 100/ audioPlayer.player.getDuration());
					// Pause icon while playing and play icon while paused, both showing the
					// current percent.
					playAudio.setBackgroundResource(R.drawable.pause_audio);
				} else {
					playAudio.setProgress(audioPlayer.player.getDuration() <= 0 ? 0 : audioPlayer.player
					.getCurrentPosition() * 100/ audioPlayer.player.getDuration());
					playAudio.setBackgroundResource(R.drawable.play_audio);
				}
			} else {
			    playAudio.setProgress(0);
			    playAudio.setBackgroundResource(R.drawable.play_audio);
			}
		    // The listener gets this row's URL and progress view. The tag records which URL the
		    // view now shows and is cleared to "" on rows without audio.
		    playAudio.setOnClickListener(new AudioPlayClickListener(this,position,mp3Url,playAudio));
		    playAudio.setTag(mp3Url);
		}else{
			llAudio.setVisibility(View.GONE);
			playAudio.setTag("");
		}
		// isReply must be present in every row, because it is unboxed. The thread row's reply
		// number becomes "0".
		Boolean isReply = (Boolean) ((Map) items.get(position)).get("isReply");
		String replyNo;
		if (isReply) {
			replyNo = (String) ((Map) items.get(position)).get("no");
			Boolean isHaveQuote = (Boolean) ((Map) items.get(position)).get("isHaveQuote");
			// isHaveQuote is unboxed too, so reply rows need it.
			if (isHaveQuote) {
				tv_quote_container.setVisibility(View.VISIBLE);
				String quote_postID = (String) ((Map) items.get(position)).get("quote_id");
				String quote_userID = (String) ((Map) items.get(position)).get("quote_uid");
				String quote_username = (String) ((Map) items.get(position)).get("quote_nickname");
				String quote_logo = (String) ((Map) items.get(position)).get("quote_logo");
				String quote_no = (String) ((Map) items.get(position)).get("quote_no");
				String quote_content = (String) ((Map) items.get(position)).get("quote_content");
 				String quote_addtime = (String) ((Map) items.get(position)).get("quote_addtime");
				btnQuote.setText(quote_no);
				tv_quote.setText(quote_content);
				// quote_addtime must be a numeric string, or parseLong throws.
				long time= Long.parseLong(quote_addtime);
				tv_quote_time.setText(NetworkUtils.formatTime(time));
				tv_quote_username.setText(quote_username);
				
			} else {
				tv_quote_container.setVisibility(View.GONE);
			}
			tv_replyNo.setBackgroundResource(R.drawable.bg_reply_btn);
			tv_replyNo.setText(replyNo);
			// From a reply row, the reply button passes that row's author, post id and number.
			// From the thread row, all three are "0".
			tv_btn_reply.setOnClickListener(new ReplyClickListener(
					this,tid, forumId, sectionAvatarUrl, userid, id, replyNo));
		} else {
			tv_quote_container.setVisibility(View.GONE);
			tv_replyNo.setBackgroundResource(R.drawable.bg_btn_reply);
			tv_replyNo.setText("");
			tv_btn_reply.setOnClickListener(new ReplyClickListener(
					this,tid, forumId, sectionAvatarUrl, "0", "0", "0"));
			
			replyNo = "0";
			// The category header appears only on the thread row, and only after setCategory has
			// given a non-empty id.
			if (!TextUtils.isEmpty(categoryId)) {
				rl_subcategory.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(categoryImage)) {
					imageLoader.displayImage(categoryImage, iv_topic_img, options,imageListener);
				}
				tv_topic_tt.setText(categoryTitle);
				tv_topic_subtitle.setText(categorySubtitle);
				tv_topic_price.setText(price);

				rl_subcategory
						.setOnClickListener(new SubcategoryClickListener(this));
			}
		}
		tv_content.setText(content);
		// addtime must be numeric as well, for every row.
		long time= Long.parseLong(addtime);
		tv_time.setText(NetworkUtils.formatTime(time));
		tv_username.setText(username);
		// replyNo must parse as an int. With selectedNo 3, the row whose no is "3" gets the
		// selected background. The check for a value above zero stops the thread row's "0" from
		// matching when selectedNo is 0.
		if (selectedNo > 0 && selectedNo == Integer.parseInt(replyNo)) {
			ll_item.setBackgroundResource(R.drawable.bg_post_selected);
		} else
			ll_item.setBackgroundResource(R.drawable.bg_post);
		// Hidden by default. Only the thread row with both an image and an audio URL shows it
		// again.
		ivPlayVideo.setVisibility(View.GONE);
		imageLoader.displayImage(imgUrl, iv_avatar, options,imageListener);
		// The frame uses the row's size, with 200 replacing a zero value. For example, width 0 and
		// height 300 gives 200 by 300.
		if (!TextUtils.isEmpty(image)) {
			ViewGroup.LayoutParams para = iv_img.getLayoutParams();
			para.width = imgWidth == 0 ? 200 : imgWidth;
			para.height = imgHeight == 0 ? 200 : imgHeight;
			iv_img.setLayoutParams(para);
			fl_image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(image, iv_img, options,imageListener);
			// Reply images open the zoom viewer.
			if (isReply) {
		
				fl_image
				.setOnClickListener(new ImageZoomClickListener(this,image));
						
			} else {
				// The play-video overlay opens a play page whose URL puts audioUrl and image into
				// its query. The image frame itself starts the media player.
				if (!TextUtils.isEmpty(audioUrl)) {
					ivPlayVideo.setVisibility(View.VISIBLE);
					final String tempUrl="http://bbsapi.community.example/api/appPage/play/?mp4="+audioUrl+"&image="+image;
					ivPlayVideo.setOnClickListener(new PlayPageClickListener(this, tempUrl));
					fl_image
					.setOnClickListener(new PlayAudioClickListener( this));
				}else{
					ivPlayVideo.setVisibility(View.GONE);
					fl_image
							.setOnClickListener(new ImageZoomFallbackListener(this,image));
				}
						
			}
			
			// Praise is shown only for rows that have an image, and never for the thread row while
			// an audio URL is set.
			if(!isReply && !TextUtils.isEmpty(audioUrl) )
				ll_praise.setVisibility(View.GONE);
			else{
				ll_praise.setVisibility(View.VISIBLE);
				tv_praise.setText(praise);
				// isPraise must be non-null here.
				if(isPraise.equals("0") ) //no
					iv_praise.setImageResource(R.drawable.z);
				else 
					iv_praise.setImageResource(R.drawable.y);
				ll_praise.setOnClickListener(new LikeClickListener(
						this,isPraise, replyNo, position, id));
			}
		} else { 
			fl_image.setVisibility(View.GONE);
			ll_praise.setVisibility(View.GONE);
		}
		// The avatar opens the author's profile. A long press on the row builds a context menu
		// from this row's values.
		iv_avatar.setOnClickListener(new UserProfileClickListener(this,userid));
		ll_item.setOnCreateContextMenuListener(new ReplyContextMenuListener(
				this,position, content, replyNo, userid, forumId, id, image));

		return convertView;
	}

    

	@Override
	public void onShareResult(Boolean success, SharePlatform platform,
			String title, String content, String url, String thumbnail) {
	}
}
