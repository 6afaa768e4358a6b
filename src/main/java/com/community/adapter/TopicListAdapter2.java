/*
 * Binds each post row of a list from a Map of strings: title, section name, reply and favorite
 * counts, time, a section image, and flags for tag and picture posts. getView reuses a recycled
 * row and resets every view whose look depends on a flag. It then attaches two listeners: the
 * image opens the section through SectionClickListener, and the row opens the post through
 * TopicClickListener3.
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

/**
* 帖子列表适配器
*
*/
public final class TopicListAdapter2 extends SimpleAdapter {

    /**
     * This is the caller's list, and getView reads it by position. Every entry must be a Map whose
     * values are Strings.
     */
    private List items = new ArrayList();
    private ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    /**
     * FadeInOnceListener4 keeps a static URL record, so each section image fades only on its first
     * load.
     */
    private ImageLoadingListener fadeListener = new FadeInOnceListener4();
    Context context;
    private final static String TITLE = "title";
    private final static String TAG = "tag";
    private final static String NUM = "num";
    //0表示非图片贴，1表示图片贴
    private final static String IS_IMG = "isImg";
    private final static String ADDTIME = "addtime";
    private final static String ID = "id";
    private final static String FAVORITE = "favorite";
    private final static String IMAGE = "fimage";
    private final static String FID = "fid";
    private final static String FNAME = "fname";

    public TopicListAdapter2(Context context, List items) {
        super(context, items, R.layout.post_item, null,
                null);
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // These options give rounded corners of radius 10 and one home_icon placeholder for
        // loading, empty URL and failed loads. Caching in memory and on disk lets rows that scroll
        // back reload quickly.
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
                    R.layout.post_item, parent,
                    false);
        }

        ImageView fimage = (ImageView) view
                .findViewById(R.id.item_picture);

        TextView title = (TextView) view
                .findViewById(R.id.item_title);

        TextView fname = (TextView) view
                .findViewById(R.id.item_name);

        TextView addtime = (TextView) view
                .findViewById(R.id.item_time);

        ImageView jianrentu = (ImageView) view
                .findViewById(R.id.item_tag);

        TextView favorite = (TextView) view
                .findViewById(R.id.item_favorite);

        TextView numcount = (TextView) view
                .findViewById(R.id.item_reply);

        ImageView tupian = (ImageView) view
                .findViewById(R.id.item_extra);

        // Each value is read with a new items.get(position). id and fid are used only by the click
        // listeners.
        String id = (String) ((Map) items.get(position))
                .get(ID);
        String titleText = (String) ((Map) items.get(position))
                .get(TITLE);
        String addtimeText = (String) ((Map) items.get(position))
                .get(ADDTIME);
        String tag = (String) ((Map) items.get(position))
                .get(TAG);
        String num = (String) ((Map) items.get(position))
                .get(NUM);
        String favoriteText = (String) ((Map) items
                .get(position)).get(FAVORITE);
        String isImg = (String) ((Map) items.get(position))
                .get(IS_IMG);
        String fid = (String) ((Map) items.get(position))
                .get(FID);
        String fnameText = (String) ((Map) items
                .get(position)).get(FNAME);
        String fimageUrl = (String) ((Map) items
                .get(position)).get(IMAGE);


        // The counts are set as given. A null value leaves the field empty.
        numcount.setText(num);
        favorite.setText(favoriteText);
        // A null or empty fimage URL shows the placeholder, so a recycled row drops the old image.
        imageLoader.displayImage(fimageUrl, fimage, displayOptions, fadeListener);

        // tag "2" turns the title red and tag "1" shows the jianrentu icon. Both are reset first,
        // since a recycled row may still carry them.
        title.setTextColor(context.getResources().getColor(R.color.item_color));
        jianrentu.setVisibility(View.GONE);
        // tag must not be null. Any value other than "1" or "2" keeps the default color and leaves
        // the icon hidden.
        if (tag.equals("2")) {
            title.setTextColor(Color.RED);
        } else if (tag.equals("1")) {
            jianrentu.setVisibility(View.VISIBLE);
        }

        // isImg must be non-null. "1" marks a picture post and shows tupian, and any other value
        // hides it.
        if (isImg.equals("1")) {
            tupian.setVisibility(View.VISIBLE);
        } else {
            tupian.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a recycled row always opens the section of
        // its current item.
        fimage.setOnClickListener(new SectionClickListener(this, fid));

        title.setText(titleText);

        // addtimeText must parse as a long. formatTime turns it into the text shown.
        String addtimeStr = NetworkUtils.formatTime(Long
                .parseLong(addtimeText));
        addtime.setText(addtimeStr);
        fname.setText(fnameText);

        // The whole row opens the post, while clicks on the image go to the image's own listener
        // instead.
        view.setOnClickListener(new TopicClickListener3(this, id, titleText, fid, fimageUrl));

        return view;
    }

}
