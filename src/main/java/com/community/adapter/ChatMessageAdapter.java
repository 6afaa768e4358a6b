/*
 * Binds chat messages, each a map of fields, into a two-sided row: messages whose isMe flag is
 * true fill the right-hand block, and all others fill the left-hand block, with the unused block
 * hidden. A message with a picture URL hides its text and shows a thumbnail sized to 100 pixels on
 * its longer side. The row's own block then gets the text, a formatted time and an avatar loaded
 * through the shared ImageLoader. FadeInImageListenerFour fades in each image URL only the first
 * time it finishes loading.
 */
package com.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.community.NetworkUtils;
import com.example.community.R;
import com.example.community.SendSecretSms;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ChatMessageAdapter extends SimpleAdapter {
	/**
	 * Holds the caller's list itself, not a copy; getView indexes it by row position and reads
	 * each entry as a Map.
	 */
	List items = new ArrayList();
	private LayoutInflater inflater;
	private Context context;
	private ImageLoadingListener imageListener;
	@SuppressWarnings("unused")
	private XListView listView;
	DisplayImageOptions displayOptions;
	@SuppressWarnings("unused")
	private SendSecretSms activity;

	/**
	 * Gives msg_list_chat_item to the base adapter, but getView inflates and fills that layout by
	 * hand, so the from/to mapping is only handed to the base class.
	 */
	public ChatMessageAdapter(SendSecretSms activity, Context context, XListView listView,
			List data, String[] from, int[] to) {
		super(context, data, R.layout.msg_list_chat_item, from, to);
		this.items = data;
		this.context = context;
		this.activity = activity;
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
		// 是否添加监听器
		this.imageListener = new FadeInImageListenerFour();
	}

	/**
	 * Reuses convertView when one is given, so every visibility and size below is set on each call
	 * instead of relying on the layout's defaults.
	 */
	@SuppressWarnings("unused")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated without a parent, so the root's own layout parameters from XML are not
			// applied.
			view = inflater
					.inflate(R.layout.msg_list_chat_item, null);
			
		}
		// Rows at or past the end of the list are returned without binding; for example, position
		// 5 with 5 items.
		if(position<=items.size()-1){
			RelativeLayout leftLayout = (RelativeLayout)view.findViewById(R.id.left_content);
			RelativeLayout rightLayout = (RelativeLayout)view.findViewById(R.id.right_content);
			ImageView leftPictureImageView = (ImageView)view.findViewById(R.id.left_picture);
			ImageView rightPictureImageView = (ImageView)view.findViewById(R.id.right_picture);
			
			//获取数据
			String face = (String) ((Map) items.get(position)).get("face");
			CharSequence content = (CharSequence) ((Map) items.get(position)).get("content");
			String dateline = (String) ((Map) items.get(position)).get("dateline");
			((Map) items.get(position)).get("sms_uid");
			((Map) items.get(position)).get("id");
			((Map) items.get(position)).get("nickname");
			// isMe must be non-null, because unboxing it in the branch below throws otherwise.
			Boolean isMe = (Boolean) ((Map) items.get(position)).get("isMe");
			String picture = (String) ((Map) items.get(position)).get("picture");
			// Every item, including text-only ones, must hold width and height as decimal strings,
			// because Integer.parseInt runs before the code knows whether a picture exists.
			int pictureWidth =  Integer.parseInt( (String) ((Map) items.get(position)).get("width") );
			int pictureHeight = Integer.parseInt( (String) ((Map) items.get(position)).get("height") );
			ImageLoader imageLoader = ImageLoader.getInstance();

			TextView text;
			TextView ringTextView;
			ImageView faceImageView;
						
			// 我发出去的消息
			if (isMe) {
				text = (TextView) view.findViewById(R.id.my_text);
				view.findViewById(R.id.ring);
				ringTextView = (TextView) view.findViewById(R.id.my_dataline);
				faceImageView = (ImageView) view.findViewById(R.id.my_face);
				
				// Starts from the text layout and hides both thumbnails, so a recycled row that
				// showed a picture does not carry it into a text message.
				text.setVisibility(View.VISIBLE);
				leftLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.VISIBLE);
				rightPictureImageView.setVisibility(View.GONE);
				leftPictureImageView.setVisibility(View.GONE);
				
				// Only a non-empty picture URL switches the row to a thumbnail.
				if(picture!=null&&picture.length()>0){
					text.setVisibility(View.GONE);
					rightPictureImageView.setVisibility(View.VISIBLE);
					
					// Landscape or square: width is fixed at 100 and height is scaled by integer
					// division. For example, 640x480 gives 100*480/640 = 75, and 500x333 gives
					// 33300/500 = 66 after truncation.
					if (pictureWidth >= pictureHeight) {
						int maxWidth = 100;
						int width = maxWidth;
						int height = (int) ((maxWidth*pictureHeight)/pictureWidth);
						ViewGroup.LayoutParams para = rightPictureImageView.getLayoutParams();
						para.width = width;
						para.height = height;
						rightPictureImageView.setLayoutParams(para);
					}else{
						// Portrait: height is fixed at 100 and width is scaled the same way. For
						// example, 300x400 gives 100*300/400 = 75.
						int maxWidth = 100;
						int height = maxWidth;
						int width = (int) ((maxWidth*pictureWidth)/pictureHeight);
						ViewGroup.LayoutParams para = rightPictureImageView.getLayoutParams();
						para.height = height;
						para.width = width;
						rightPictureImageView.setLayoutParams(para);
					}
					
					rightPictureImageView.setTag(picture);
					// Loads asynchronously; the fade listener animates only the first completion
					// for this URL.
					imageLoader.displayImage(picture, rightPictureImageView, displayOptions, imageListener);
				} 
			}else{
				// 对方发的消息
				leftLayout.setVisibility(View.VISIBLE);
				// Mirrors the branch above using the oppo_ views; the text, time and face set
				// later land in whichever block is chosen here.
				rightLayout.setVisibility(View.GONE);
				text = (TextView) view.findViewById(R.id.oppo_text);
				view.findViewById(R.id.oppo_ring);
				ringTextView = (TextView) view.findViewById(R.id.oppo_datetime);
				faceImageView = (ImageView) view.findViewById(R.id.oppo_face);
				
				text.setVisibility(View.VISIBLE);
				rightPictureImageView.setVisibility(View.GONE);
				leftPictureImageView.setVisibility(View.GONE);
				
				if(picture!=null&&picture.length()>0){
					text.setVisibility(View.GONE);
					leftPictureImageView.setVisibility(View.VISIBLE);
					
					// Same fit-to-100-pixels rule as the right-hand thumbnail, with the same
					// integer truncation.
					if (pictureWidth >= pictureHeight) {
						int maxWidth = 100;
						int width = maxWidth;
						int height = (int) ((maxWidth*pictureHeight)/pictureWidth);
						ViewGroup.LayoutParams para = leftPictureImageView.getLayoutParams();
						para.width = width;
						para.height = height;
						leftPictureImageView.setLayoutParams(para);
					}else{
						int maxWidth = 100;
						int height = maxWidth;
						int width = (int) ((maxWidth*pictureWidth)/pictureHeight);
						ViewGroup.LayoutParams para = leftPictureImageView.getLayoutParams();
						para.height = height;
						para.width = width;
						leftPictureImageView.setLayoutParams(para);
					}
					leftPictureImageView.setTag(picture);
					imageLoader.displayImage(picture, leftPictureImageView, displayOptions, imageListener);
				} 
			}

			//处理文本数据
			text.setText(content);
			
			//处理时间数据
			if (dateline != null && dateline.length() > 0) {
				// The dateline is parsed as a long before formatting, so it must be all digits; a
				// null or empty dateline skips this step.
				String dateTime = NetworkUtils.formatTime(Long.parseLong(dateline));
				ringTextView.setText(dateTime);
			}

			//头像
			if (face != null && face.length() > 0 && !face.equals("http://api.forum.example/")) {
				// 显示动态效果
				imageLoader.displayImage(face, faceImageView, displayOptions, imageListener);
			} else {
				// A null or empty face, or one equal to the fixed base URL tested above, shows the
				// bundled default avatar instead of loading.
				faceImageView.setImageResource(R.drawable.chat_face_default);
			}
		}
		// Returned for every position, whether it was bound or not.
		return view;
	}
}
