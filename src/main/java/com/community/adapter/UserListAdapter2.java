/*
 * Binds each user row to a Map of strings: nickname, tag text shown in an EmojiconTextView,
 * birthday, a logo image and four counts. getView inflates user_item2 when no recycled row is
 * given and finds its views by numeric id. It sets every field on each call, so reused rows keep
 * no old values, and loads the logo with rounded corners through the fade-once listener.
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

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
* 用户列表适配器
*/
public final class UserListAdapter2 extends SimpleAdapter {

    /**
     * These are the Map keys read in getView. ATTENTION_COUNT and ATTENTION_COUNT2 fill separate
     * views.
     */
    private final static String NICKNAME = "nickname";
    private final static String LOGO = "logo";
    private final static String FORUM_COUNT = "forumCount";
    private final static String ATTENTION_COUNT = "attentionCount";
    private final static String ATTENTION_COUNT2 = "attentionCount2";
    private final static String UID = "uid";
    private final static String FAVORITE_COUNT = "favoriteCount";
    private final static String TAG = "tag";
    private final static String BIRTHDAY = "birthday";
    private LayoutInflater inflater;
    private Context context;
    /**
     * This is the caller's list, read by position. Its entries must be Maps with String values.
     */
    private List items = new ArrayList();
    /**
     * Its static URL record means each logo fades in only on its first completed load.
     */
    private ImageLoadingListener fadeListener = new FadeInOnceListener2();
    DisplayImageOptions displayOptions;

    public UserListAdapter2(Context context, List items) {
        // getView builds rows itself, inflating user_item2 rather than the layout given here.
        super(context, items, R.layout.subject_list_item, null, null);
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // These options give rounded corners of 10 and home_icon for loading, empty and failed
        // loads, with caching in memory and on disk.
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
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.user_item2, parent, false);
        }
        // Each numeric id must belong to a view of the cast type in the inflated row.
        ImageView imageView = (ImageView) view.findViewById(2131296293);

        TextView name = (TextView) view
                .findViewById(2131296281);

        EmojiconTextView tag = (EmojiconTextView) view
                .findViewById(2131296634);

        TextView birthday = (TextView) view
                .findViewById(2131296642);

        TextView forumCount = (TextView) view
                .findViewById(2131296464);

        TextView attention_count = (TextView) view
                .findViewById(2131296637);

        TextView attention_count2 = (TextView) view
                .findViewById(2131296639);

        TextView favorite_counttv = (TextView) view
                .findViewById(2131296641);

        // Each value comes from a fresh items.get(position) lookup and is cast to String.
        String nickname = (String) ((Map) items.get(position))
                .get(NICKNAME);
        String logo = (String) ((Map) items.get(position))
                .get(LOGO);
        String forum_count = (String) ((Map) items
                .get(position)).get(FORUM_COUNT);
        String attentioncount = (String) ((Map) items
                .get(position)).get(ATTENTION_COUNT);
        String attentioncount2 = (String) ((Map) items
                .get(position)).get(ATTENTION_COUNT2);
        ((Map) items
                .get(position)).get(UID);
        String favoritecount = (String) ((Map) items
                .get(position)).get(FAVORITE_COUNT);
        String birth = (String) ((Map) items
                .get(position)).get(BIRTHDAY);
        String tagStr = (String) ((Map) items
                .get(position)).get(TAG);
        tag.setText(tagStr);

        name.setText(nickname);

        forumCount.setText(forum_count);
        // birth must be a numeric string. On any failure the exception is swallowed and the
        // birthday text is emptied.
        try {
            String birthday_temp = NetworkUtils.formatDate(Long
                    .parseLong(birth));
            birthday.setText(birthday_temp);
        } catch (Exception e) {
            birthday.setText("");
        }
        // The counts are shown as given, with no number formatting. A null value leaves the field
        // empty.
        attention_count.setText(attentioncount);
        attention_count2.setText(attentioncount2);
        favorite_counttv.setText(favoritecount);
        // logo may be null or empty. In that case the placeholder is shown and replaces any
        // recycled image.
        ImageLoader.getInstance().displayImage(logo, imageView,
                displayOptions, fadeListener);
        return view;
    }

}
