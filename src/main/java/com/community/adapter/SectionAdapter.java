/*
 * Binds section entries to section_item rows showing icon, name, latest post title, post, reply
 * and user counts, and a join button drawn from the row's "isFavorite" value. Tapping the row
 * hands its id to SubjectClickListener2. Tapping the button hands the id, the current isFavorite
 * and the row position to FavoriteToggleListener. Both listeners receive this adapter, whose
 * package-visible items, context, displayOptions and api fields carry the shared list, context,
 * image options and request queue.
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


import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class SectionAdapter extends SimpleAdapter
{

    List items;
    Context context;
    DisplayImageOptions displayOptions;
    RequestQueue api;
    private ImageLoadingListener imageListener;
    private LayoutInflater inflater;

    public SectionAdapter(Context context, List list, RequestQueue requestQueue)
    {
        super(context, list, R.layout.section_item, null, null);
        items = new ArrayList();
        imageListener = new SectionImageFadeListener();
        // items is the caller's list itself, so a listener that edits a row's map and notifies
        // changes what the next bind shows.
        items = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        api = requestQueue;
        // home_icon covers loading, empty URIs and failures, so a null or empty image still shows
        // an icon; loads are cached in memory and on disk with corners rounded by 10.
        displayOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.home_icon).showImageForEmptyUri(R.drawable.home_icon).showImageOnFail(R.drawable.home_icon).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        Button button;
        TextView nameView;
        TextView postsTitleView;
        TextView postsCountView;
        TextView replyCountView;
        TextView userCountView;
        ImageView iconView;
        if(view == null)
            view = inflater.inflate(R.layout.section_item, viewgroup, false);
        iconView = (ImageView)view.findViewById(R.id.section_icon);
        nameView = (TextView)view.findViewById(R.id.item_title);
        postsTitleView = (TextView)view.findViewById(R.id.section_posts_title);
        postsCountView = (TextView)view.findViewById(R.id.section_posts_count);
        replyCountView = (TextView)view.findViewById(R.id.section_reply_count);
        userCountView = (TextView)view.findViewById(R.id.section_user_count);
        button = (Button)view.findViewById(R.id.section_favorite_button);
        // The button is made visible on every bind, whatever state the recycled row had.
        button.setVisibility(View.VISIBLE);
        String id = (String)((Map)items.get(i)).get("id");
        String name = (String)((Map)items.get(i)).get("name");
        String image = (String)((Map)items.get(i)).get("image");
        String postsCount = (String)((Map)items.get(i)).get("postsCount");
        String userCount = (String)((Map)items.get(i)).get("userCount");
        String replyCount = (String)((Map)items.get(i)).get("replyCount");
        String isFavorite = (String)((Map)items.get(i)).get("isFavorite");
        String postsTitle = (String)((Map)items.get(i)).get("postsTitle");
        ImageLoader imageloader = ImageLoader.getInstance();
        // isFavorite must be non-null; "0" draws the unjoined background and any other value the
        // joined one.
        if(isFavorite.equals("0"))
            button.setBackgroundResource(R.drawable.section_unjoined);
        else
            button.setBackgroundResource(R.drawable.section_joined);
        postsTitleView.setText(postsTitle);
        userCountView.setText(userCount);
        replyCountView.setText(replyCount);
        postsCountView.setText(postsCount);
        nameView.setText(name);
        imageloader.displayImage(image, iconView, displayOptions, imageListener);
        view.setOnClickListener(new SubjectClickListener2(this, id));
        // The listener holds the isFavorite value read now, so after a toggle the row must be
        // rebound for the button to carry the new value.
        button.setOnClickListener(new FavoriteToggleListener(this, id, isFavorite, i));

        return view;
    }
}
