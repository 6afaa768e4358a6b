/*
 * Shows the members of a section, with one map per member supplying nickname, tag, birthday,
 * several counters, an avatar URL and an admin flag. Clicking a row opens that member's profile
 * through MemberClickListener. A long press goes through MemberLongClickListener to the
 * SectionMemberList activity's showAdminPanel, passing the member's admin flag, position and uid.
 * The activity and context fields are package-visible for those two listeners.
 */
package com.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.community.NetworkUtils;
import com.example.community.R;
import com.example.community.SectionMemberList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SectionMemberAdapter extends SimpleAdapter {

	private List items;
	private ImageLoadingListener imageListener;
	SectionMemberList activity;
	Context context;
	private LayoutInflater inflater;
	private String sectionId;
	private DisplayImageOptions displayOptions;

	
    public SectionMemberAdapter(SectionMemberList activity, Context context, List items, String sectionId)
    {
        super(context, items, R.layout.subject_list_item, null, null);
        this.items = new ArrayList();
        imageListener = new SectionMemberImageListener();
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.sectionId = sectionId;
		this.activity = activity;
		// Avatars use home_icon for loading, empty URI and failure, with memory and disk caching
		// and corners rounded to 10 pixels.
		this.displayOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.home_icon).showImageForEmptyUri(R.drawable.home_icon)
        .showImageOnFail(R.drawable.home_icon).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflates user_item2 only when no recycled row is offered; otherwise every view below is
        // refilled on the reused row.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.user_item2, parent, false);
        }
        // Views are looked up in the inflated row by fixed numeric ids.
        ImageView avatar = (ImageView)convertView.findViewById(0x7f090025);
        TextView nickname = (TextView)convertView.findViewById(0x7f090019);
        TextView tag = (TextView)convertView.findViewById(0x7f09017a);
        TextView birthday = (TextView)convertView.findViewById(0x7f090182);
        TextView forumCount = (TextView)convertView.findViewById(0x7f0900d0);
        TextView attentionCount = (TextView)convertView.findViewById(0x7f09017d);
        TextView attentionCount2 = (TextView)convertView.findViewById(0x7f09017f);
        TextView favoriteCount = (TextView)convertView.findViewById(0x7f090181);
        ImageView admin_icon = (ImageView)convertView.findViewById(0x7f090188);
        // Counters are read as strings and shown as they are. A value stored under any of these
        // keys that is not a String makes the cast throw.
        String nickNameStr = (String)((Map)items.get(position)).get("nickname");
        String logo = (String)((Map)items.get(position)).get("logo");
        String forumCountStr = (String)((Map)items.get(position)).get("forumCount");
        String attentionCountStr = (String)((Map)items.get(position)).get("attentionCount");
        String attentionCount2Str = (String)((Map)items.get(position)).get("attentionCount2");
        String uid = (String)((Map)items.get(position)).get("uid");
        String favoriteCountStr = (String)((Map)items.get(position)).get("favoriteCount");
        String birthdayStr = (String)((Map)items.get(position)).get("birthday");
        String tagStr = (String)((Map)items.get(position)).get("tag");
        // "is_admin" must be a Boolean in the map; a missing value makes the unboxing throw.
        boolean is_admin = ((Boolean)((Map)items.get(position)).get("is_admin")).booleanValue();
        tag.setText(tagStr);
        nickname.setText(nickNameStr);
        forumCount.setText(forumCountStr);
        // The birthday is parsed as a long for formatDate. A missing or non-numeric value is
        // ignored, and the birthday text keeps whatever the row showed before.
        try
        {
            birthday.setText(NetworkUtils.formatDate(Long.parseLong(birthdayStr)));
        }
        catch(Exception exception) { }
        // Both branches set the visibility, so a recycled row never keeps a previous member's
        // admin badge.
        if(is_admin)
            admin_icon.setVisibility(View.VISIBLE);
        else
            admin_icon.setVisibility(View.GONE);
        attentionCount.setText(attentionCountStr);
        attentionCount2.setText(attentionCount2Str);
        favoriteCount.setText(favoriteCountStr);
        ImageLoader.getInstance().displayImage(logo, avatar, displayOptions, imageListener);
        // The long-press listener returns true, so a long press does not also trigger the click
        // listener set next.
        convertView.setOnLongClickListener(new MemberLongClickListener(this, is_admin, position, uid));
        convertView.setOnClickListener(new MemberClickListener(this, uid));
        return convertView;
    }
}
