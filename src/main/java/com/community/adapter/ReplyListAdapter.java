/*
 * Binds each reply row of a list to its content, author name and formatted creation time. Items
 * are Maps read by position in getView. getView inflates reply_item only when no recycled view is
 * given and overwrites all three text fields on each call, so a reused row shows no stale text.
 */
package com.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
* 回复列表适配器
*/
public final class ReplyListAdapter extends SimpleAdapter {

    /**
     * These are the Map keys read in getView. CONTENT fills the title view and FNAME fills the
     * name view.
     */
    private final static String CONTENT = "content";
    //回复或者评论创建时间
    private final static String ADDTIME = "addtime";
    private Context context;
    private ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    /**
     * This is the caller's list, not a copy, and getView reads it by index.
     */
    private List items = new ArrayList();
    private ImageLoadingListener fadeListener = new FadeInOnceListener3();
    private final static String FNAME = "fname";

    public ReplyListAdapter(Context context, List items) {
        super(context, items, R.layout.reply_item, null,
                null);
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.home_icon)
                .showImageForEmptyUri(R.drawable.home_icon)
                .showImageOnFail(R.drawable.home_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    @Override
    public final View getView(int position, View convertView,
                        ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(
                    R.layout.reply_item, parent,
                    false);
        }

        TextView tvContent = (TextView) view
                .findViewById(R.id.item_title);

        TextView tvFname = (TextView) view
                .findViewById(R.id.item_name);

        TextView tvAddTime = (TextView) view
                .findViewById(R.id.item_time);

        // Each field comes from a fresh items.get(position). The Map values must be Strings or the
        // casts fail.
        String addtime = (String) ((Map) items.get(position))
                .get(ADDTIME);
        String content = (String) ((Map) items.get(position))
                .get(CONTENT);
        ((Map) items.get(position))
                .get("pid");
        String fname = (String) ((Map) items
                .get(position)).get(FNAME);

        tvContent.setText(content);
        // addtime must be a numeric string, since Long.parseLong throws on null or non-digits.
        // NetworkUtils.formatTime then turns the number into the text shown.
        String addtimeStr = NetworkUtils.formatTime(Long
                .parseLong(addtime));
        tvAddTime.setText(addtimeStr);
        tvFname.setText(fname);
        return view;
    }
}
