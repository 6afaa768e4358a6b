/*
 * Feeds a banner view with an effectively endless run of slides that wrap around a list of maps,
 * each map giving an "image" URL, a "type" and a "url" target. getView maps a position back onto
 * the list by remainder and loads the image through the shared ImageLoader with a rounded
 * placeholder. It then attaches a click listener chosen by type: BannerClickListener treats the
 * target as a web link, and TopicClickListener4 treats it as a topic id. Both listeners read this
 * adapter's context field, which is why that field is package-visible.
 */
package com.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.example.community.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BannerAdapter extends SimpleAdapter {

	public BannerAdapter(Context context, List items) {
		super(context, items, R.layout.banner_item, null, null);
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The default avatar stands in while loading, for an empty URI and on failure. Bitmaps are
		// cached in memory and on disk and drawn with a corner radius of 1 pixel.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(1))
				.build();
	}
	
	private List items = new ArrayList();
	private ImageLoadingListener imageListener = new BannerImageListener();
	Context context;
	private LayoutInflater inflater;
	DisplayImageOptions displayOptions;

    /**
     * Returns the position itself, boxed, rather than the map at that position, so callers get an
     * index and not the slide's data.
     */
    @Override
    public Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }
    
    // Practically endless, so the banner keeps cycling through the items.
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.banner_item, parent, false);
		}
		ImageView banner = (ImageView) convertView.findViewById(R.id.banner);
		// Positions wrap by remainder: with 3 items, position 7 reads item 1. The list must be
		// non-empty, or the remainder divides by zero. Each map also needs a "type" value, since
		// equals on null throws.
		String image = (String) ((Map) items.get(position % items.size())).get("image");
		String type = (String) ((Map) items.get(position % items.size())).get("type");
		String url = (String) ((Map) items.get(position % items.size())).get("url");
		// "0" opens a web link, "1" opens a topic
		if (type.equals("0")) {
			convertView.setOnClickListener(new BannerClickListener(this, url));
		} else if (type.equals("1")) {
			convertView.setOnClickListener(new TopicClickListener4(this, url));
		}
		ImageLoader.getInstance().displayImage(image,
				banner, displayOptions, imageListener);
		return convertView;
	}
}
