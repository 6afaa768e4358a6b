/*
 * Binds each entry of a followed-activity feed to a follow_item row: poster avatar, forum name,
 * text, time and an optional picture, plus a quoted post for type "1" entries. getView reads every
 * field from the row's Map and shows or hides the quote and picture boxes. It attaches click
 * listeners that hold this adapter to reach its context: the avatar opens the author's page, a
 * type "1" row opens the topic at its floor, and any other row opens the topic. Pictures load
 * through the shared ImageLoader with a fade-in listener.
 */
package com.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.community.NetworkUtils;
import com.example.community.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class FollowAdapter extends SimpleAdapter
{

    // never assigned, so the loader gets no display options
    private DisplayImageOptions displayOptions;
    private List items;
    private ImageLoadingListener imageListener;
    /**
     * Package-visible because the click listeners start their activities from it.
     */
    Context context;
    private LayoutInflater inflater;

    public FollowAdapter(Context context, List list)
    {
        // Null from/to arrays leave SimpleAdapter with nothing to bind; all binding happens in
        // getView.
        super(context, list, R.layout.follow_item, null, null);
        items = new ArrayList();
        imageListener = new FollowImageFadeListener();
        // items is the caller's list itself, so edits to it show up after notifyDataSetChanged.
        items = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        JSONObject quote;
        ImageView logoView;
        ImageView imageView;
        TextView contentView;
        TextView nicknameView;
        TextView timeView;
        TextView forumNameView;
        LinearLayout imageLayout;
        RelativeLayout quoteLayout;
        // A recycled row arrives with the previous entry's content, which stays wherever a step
        // below does not overwrite it.
        if(view == null)
            view = inflater.inflate(R.layout.follow_item, viewgroup, false);
        logoView = (ImageView)view.findViewById(R.id.item_image);
        contentView = (TextView)view.findViewById(R.id.follow_content);
        nicknameView = (TextView)view.findViewById(R.id.follow_nickname);
        timeView = (TextView)view.findViewById(R.id.follow_time);
        view.findViewById(0x7f0900dc);
        imageView = (ImageView)view.findViewById(R.id.follow_image);
        forumNameView = (TextView)view.findViewById(R.id.title_text);
        imageLayout = (LinearLayout)view.findViewById(R.id.follow_image_box);
        quoteLayout = (RelativeLayout)view.findViewById(R.id.follow_quote_box);
        ((Map)items.get(i)).get("fid");
        String fname = (String)((Map)items.get(i)).get("fname");
        String pid = (String)((Map)items.get(i)).get("pid");
        String logo = (String)((Map)items.get(i)).get("logo");
        String content = (String)((Map)items.get(i)).get("content");
        String type = (String)((Map)items.get(i)).get("type");
        String nickname = (String)((Map)items.get(i)).get("nickname");
        String addtime = (String)((Map)items.get(i)).get("addtime");
        String image = (String)((Map)items.get(i)).get("image");
        quote = (JSONObject)((Map)items.get(i)).get("quote");
        String uid = (String)((Map)items.get(i)).get("uid");
        // height and width must be Integers and "no" a numeric String in every row, or the
        // unboxing or parse throws before anything is bound.
        int height = ((Integer)((Map)items.get(i)).get("height")).intValue();
        int width = ((Integer)((Map)items.get(i)).get("width")).intValue();
        int no = Integer.parseInt((String)((Map)items.get(i)).get("no"));
        ImageLoader imageloader = ImageLoader.getInstance();
        forumNameView.setText(fname);
        // An empty or null logo skips the load, so a recycled row keeps the previous avatar.
        if(logo != null && logo.length() > 0)
            imageloader.displayImage(logo, logoView, displayOptions, imageListener);
        logoView.setOnClickListener(new FollowAuthorClickListener(this, uid));
        contentView.setText(content);
        // type must be non-null; only "1" takes the quote-and-floor path.
        if(type.equals("1"))
        {
            if(quote != null)
            {
                quoteLayout.setVisibility(View.VISIBLE);
                TextView quoteNicknameView = (TextView)view.findViewById(R.id.follow_quote_nickname);
                TextView quoteContentView = (TextView)view.findViewById(R.id.follow_quote_content);
                TextView quoteTimeView = (TextView)view.findViewById(R.id.follow_quote_time);
                // A missing nickname, addtime or content key throws JSONException. That ends this
                // block early and leaves the quote texts as they were.
                try
                {
                    String quoteNickname = quote.getString("nickname");
                    String quoteAddtime = quote.getString("addtime");
                    String quoteContent = quote.getString("content");
                    quoteLayout.setVisibility(View.VISIBLE);
                    quoteContentView.setText(quoteContent);
                    quoteNicknameView.setText(quoteNickname);
                    // Only JSONException is caught here, so a quote addtime that is present must
                    // be numeric or the parse throws out of getView.
                    if(quoteAddtime != null && quoteAddtime.length() > 0)
                        quoteTimeView.setText(NetworkUtils.formatTime(Long.parseLong(quoteAddtime)));
                    else
                        quoteTimeView.setText("");
                }
                catch(JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                }
            } else
            {
                quoteLayout.setVisibility(View.GONE);
            }
            // The floor number no goes to Topic together with the post id.
            view.setOnClickListener(new FollowFloorClickListener(this, no, pid));
            if(image != null && image.length() > 0)
            {
                android.view.ViewGroup.LayoutParams layoutparams = imageView.getLayoutParams();
                int imageWidth = width;
                // A zero size from the data falls back to 200 pixels per side, e.g. width 0 and
                // height 150 give a 200 by 150 box.
                if(imageWidth == 0)
                    imageWidth = 200;
                layoutparams.width = imageWidth;
                int imageHeight = height;
                if(imageHeight == 0)
                    imageHeight = 200;
                layoutparams.height = imageHeight;
                imageView.setLayoutParams(layoutparams);
                imageLayout.setVisibility(View.VISIBLE);
                imageloader.displayImage(image, imageView, displayOptions, imageListener);
            } else
            {
                imageLayout.setVisibility(View.GONE);
            }
        } else
        {
            quoteLayout.setVisibility(View.GONE);
            if(image != null && image.length() > 0)
            {
                android.view.ViewGroup.LayoutParams layoutparams = imageView.getLayoutParams();
                int imageWidth = width;
                if(imageWidth == 0)
                    imageWidth = 200;
                layoutparams.width = imageWidth;
                int imageHeight = height;
                if(imageHeight == 0)
                    imageHeight = 200;
                layoutparams.height = imageHeight;
                imageView.setLayoutParams(layoutparams);
                imageLayout.setVisibility(View.VISIBLE);
                imageloader.displayImage(image, imageView, displayOptions, imageListener);
            } else
            {
                imageLayout.setVisibility(View.GONE);
            }
            // This listener passes no floor extra, only the post id and the "follow" ref.
            view.setOnClickListener(new FollowTopicClickListener(this, pid));
        }
        nicknameView.setText(nickname);
        try
        {
            timeView.setText(NetworkUtils.formatTime(Long.parseLong(addtime)));
        }
        catch(Exception exception)
        {
            // an unparsable addtime leaves the time text as it is
        }
        return view;
    }
}
