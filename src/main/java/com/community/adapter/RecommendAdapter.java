/*
 * Binds a recommendation feed in which each entry's integer "is_top" picks how its recommend_item
 * row looks: -1 shows only a date header, 0 to 3 each show one of four layouts with a title and
 * rounded picture, and other values show nothing. Rows with a non-negative is_top open the post in
 * Topic through RecommendTopicClickListener; date rows get no click listener. Images load through
 * the shared ImageLoader, and RecommendImageFadeListener fades each new URI in.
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
import com.example.community.R;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class RecommendAdapter extends SimpleAdapter
{

    private DisplayImageOptions displayOptions;
    private List items;
    private ImageLoadingListener imageListener;
    /**
     * Package-visible so RecommendTopicClickListener can start Topic from it.
     */
    Context context;
    private LayoutInflater inflater;

    public RecommendAdapter(Context context, List list)
    {
        // Null from/to arrays mean SimpleAdapter binds nothing itself; getView inflates
        // recommend_item on its own.
        super(context, list, R.layout.subject_list_item, null, null);
        items = new ArrayList();
        imageListener = new RecommendImageFadeListener();
        // items is the caller's list, not a copy.
        items = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // home_icon stands in while loading, for an empty URI and on failure; results are cached
        // in memory and on disk and drawn with corners rounded by 10.
        displayOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.home_icon).showImageForEmptyUri(R.drawable.home_icon).showImageOnFail(R.drawable.home_icon).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        RelativeLayout firstLayout;
        RelativeLayout secondLayout;
        RelativeLayout thirdLayout;
        RelativeLayout fourthLayout;
        TextView dateView;
        ImageView firstImage;
        String firstImageUrl;
        if(view == null)
            view = inflater.inflate(R.layout.recommend_item, viewgroup, false);
        dateView = (TextView)view.findViewById(R.id.item_time);
        firstLayout = (RelativeLayout)view.findViewById(R.id.recommend_first);
        secondLayout = (RelativeLayout)view.findViewById(R.id.recommend_second);
        thirdLayout = (RelativeLayout)view.findViewById(R.id.recommend_third);
        fourthLayout = (RelativeLayout)view.findViewById(R.id.recommend_fourth);
        // All five parts are hidden first, because a recycled row may still show a
        // different shape.
        dateView.setVisibility(View.GONE);
        firstLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.GONE);
        thirdLayout.setVisibility(View.GONE);
        fourthLayout.setVisibility(View.GONE);
        ImageLoader imageloader = ImageLoader.getInstance();
        // is_top must be an Integer in every row; a missing value throws on unboxing.
        int topType = ((Integer)((Map)items.get(i)).get("is_top")).intValue();
        switch(topType)
        {
        // Any is_top outside -1 to 3, e.g. 5 or -2, leaves all five parts hidden.
        default:
            break;

        // A date row reads "dateline" as a String and shows only that.
        case -1:
            dateView.setText((String)((Map)items.get(i)).get("dateline"));
            dateView.setVisibility(View.VISIBLE);
            break;

        // Cases 0 to 3 differ only in which layout and views they fill; each reads "title" and
        // "image" from the row.
        case 0:
            firstLayout.setVisibility(View.VISIBLE);
            firstImage = (ImageView)view.findViewById(R.id.recommend_first_image);
            TextView firstTitle = (TextView)view.findViewById(R.id.recommend_first_title);
            firstImageUrl = (String)((Map)items.get(i)).get("image");
            firstTitle.setText((String)((Map)items.get(i)).get("title"));
            imageloader.displayImage(firstImageUrl, firstImage, displayOptions, imageListener);
            break;

        case 1:
            secondLayout.setVisibility(View.VISIBLE);
            ImageView secondImage = (ImageView)view.findViewById(R.id.recommend_second_image);
            TextView secondTitle = (TextView)view.findViewById(R.id.recommend_second_title);
            String secondImageUrl = (String)((Map)items.get(i)).get("image");
            secondTitle.setText((String)((Map)items.get(i)).get("title"));
            imageloader.displayImage(secondImageUrl, secondImage, displayOptions, imageListener);
            break;

        case 2:
            thirdLayout.setVisibility(View.VISIBLE);
            ImageView thirdImage = (ImageView)view.findViewById(R.id.recommend_third_image);
            TextView thirdTitle = (TextView)view.findViewById(R.id.recommend_third_title);
            String thirdImageUrl = (String)((Map)items.get(i)).get("image");
            thirdTitle.setText((String)((Map)items.get(i)).get("title"));
            imageloader.displayImage(thirdImageUrl, thirdImage, displayOptions, imageListener);
            break;

        case 3:
            fourthLayout.setVisibility(View.VISIBLE);
            ImageView fourthImage = (ImageView)view.findViewById(R.id.recommend_fourth_image);
            TextView fourthTitle = (TextView)view.findViewById(R.id.recommend_fourth_title);
            String fourthImageUrl = (String)((Map)items.get(i)).get("image");
            fourthTitle.setText((String)((Map)items.get(i)).get("title"));
            imageloader.displayImage(fourthImageUrl, fourthImage, displayOptions, imageListener);
            break;
        }
        // The test is on sign, not on the switch: is_top 5 gets a listener though it shows
        // nothing, while -2 gets none.
        if(topType >= 0)
        {
            String postsId = (String)((Map)items.get(i)).get("postsID");
            view.setOnClickListener(new RecommendTopicClickListener(this, postsId));
        } else
        {
            // Clearing is needed because a recycled topic row would otherwise keep its listener.
            view.setOnClickListener(null);
        }
        return view;
    }
}
