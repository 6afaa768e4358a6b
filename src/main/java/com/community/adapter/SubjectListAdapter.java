/*
 * Binds the subject list, where each row is either a section entry or a single button leading to
 * the full section list, chosen by the row's Boolean "isContent". Content rows show icon, name,
 * latest post title and counts, and open Subject_list with the section id. The button row opens
 * AllSection with the uid given to the constructor. Both listeners reach this adapter's
 * package-visible context and uid.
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

public final class SubjectListAdapter extends SimpleAdapter
{

    /**
     * Handed to AllSection by the button row's listener.
     */
    String uid;
    DisplayImageOptions displayOptions;
    private List items;
    private ImageLoadingListener imageListener;
    Context context;
    private LayoutInflater inflater;

    public SubjectListAdapter(String uid, Context context, List list)
    {
        // Null from/to arrays leave SimpleAdapter idle; getView binds every view itself.
        super(context, list, R.layout.subject_list_item, null, null);
        items = new ArrayList();
        imageListener = new SubjectImageFadeListener();
        this.uid = uid;
        items = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // home_icon is shown while loading, for empty URIs and on failure; images are cached in
        // memory and on disk and drawn with 10-pixel rounded corners.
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
        RelativeLayout contentLayout;
        if(view == null)
            view = inflater.inflate(R.layout.subject_list_item, viewgroup, false);
        button = (Button)view.findViewById(R.id.all_section_button);
        iconView = (ImageView)view.findViewById(R.id.section_icon);
        nameView = (TextView)view.findViewById(R.id.item_title);
        postsTitleView = (TextView)view.findViewById(R.id.section_posts_title);
        postsCountView = (TextView)view.findViewById(R.id.section_posts_count);
        replyCountView = (TextView)view.findViewById(R.id.section_reply_count);
        userCountView = (TextView)view.findViewById(R.id.section_user_count);
        contentLayout = (RelativeLayout)view.findViewById(R.id.section_content);
        // isContent must be a Boolean in every row, or unboxing throws; rows where it is false
        // need no other keys.
        if(!((Boolean)((Map)items.get(i)).get("isContent")).booleanValue())
        {
            // A button row hides the content block and shows only the button, whose listener opens
            // AllSection.
            contentLayout.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new AllSectionClickListener(this));
        } else
        {
            // A content row reverses both visibilities, since the recycled view may have been a
            // button row.
            contentLayout.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            String id = (String)((Map)items.get(i)).get("id");
            String name = (String)((Map)items.get(i)).get("name");
            String image = (String)((Map)items.get(i)).get("image");
            String postsCount = (String)((Map)items.get(i)).get("postsCount");
            String userCount = (String)((Map)items.get(i)).get("userCount");
            String replyCount = (String)((Map)items.get(i)).get("replyCount");
            String postsTitle = (String)((Map)items.get(i)).get("postsTitle");
            ImageLoader imageloader = ImageLoader.getInstance();
            postsTitleView.setText(postsTitle);
            userCountView.setText(userCount);
            replyCountView.setText(replyCount);
            postsCountView.setText(postsCount);
            nameView.setText(name);
            imageloader.displayImage(image, iconView, displayOptions, imageListener);
            // The row listener is rebuilt on each bind, so it carries this row's id.
            view.setOnClickListener(new SubjectClickListener(this, id));
        }
        return view;
    }
}
