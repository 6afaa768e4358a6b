/*
 * Lays out each list row as up to four course images: a full-width banner on top, then one tall
 * image on the left beside two stacked ones on the right. Each item is a HashMap from the keys "0"
 * to "3" to JSONObjects holding "image", "id" and "name". getView sizes each present image from
 * screenWidth and binds a listener that opens KeCheng with that image's id and name. It then loads
 * the URL through the shared ImageLoader with the fade-once listener.
 */
package com.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import com.example.community.R;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
* 图片网格适配器
* 点击图片进入课程页面
*/
public final class ImageGridAdapter extends SimpleAdapter {
    /**
     * This is the caller's list itself, not a copy, and getView reads it by position. Each entry
     * must be a HashMap of JSONObjects.
     */
    private List items = new ArrayList();
    private LayoutInflater inflater;
    /**
     * One FadeInOnceListener serves all rows. Its URL record is static, so an image fades only on
     * its first load.
     */
    private ImageLoadingListener fadeListener = new FadeInOnceListener();
    DisplayImageOptions displayOptions;
    Context context;
    /**
     * Every image size in getView is derived from this width. The sizes use integer division, so
     * they round down.
     */
    private int screenWidth;

    public ImageGridAdapter(Context context, List items, int screenWidth) {
        super(context, items, R.layout.image_grid_item, null, null);
        this.items = items;
        this.context = context;

        inflater = LayoutInflater.from(context);
        // Loading, an empty or null URL and a failed load all show one placeholder resource.
        // Memory and disk caching let recycled rows reload without refetching.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(2130838838)
                .showImageForEmptyUri(2130838838)
                .showImageOnFail(2130838838)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        this.screenWidth = screenWidth;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.image_grid_row, parent, false);
        }

        ImageView imageView = (ImageView) view.findViewById(2131296933);
        ImageView imageLeft = (ImageView) view
                .findViewById(2131296935);
        ImageView imageTopRight = (ImageView) view
                .findViewById(2131296937);
        ImageView imageBottomRight = (ImageView) view
                .findViewById(2131296938);

        // Rows are recycled, so all four images are hidden first. Each is shown again only
        // when its key "0", "1", "2" or "3" is present.
        imageView.setVisibility(View.GONE);
        imageLeft.setVisibility(View.GONE);
        imageTopRight.setVisibility(View.GONE);
        imageBottomRight.setVisibility(View.GONE);

        LinearLayout linearLeft = (LinearLayout) view.findViewById(2131296934);

        LinearLayout rightLinear = (LinearLayout) view.findViewById(2131296936);

        String pid;
        String name;
        ImageLoader imageLoader = ImageLoader.getInstance();
        HashMap<String, JSONObject> imageId = (HashMap<String, JSONObject>) items .get(position);

        if (imageId.containsKey("0")) {
            imageView.setVisibility(View.VISIBLE);
            JSONObject jsonObject = imageId.get("0");
            String url = null;
            try {
                url = jsonObject.getString("image");

                // The banner height keeps a 219:320 ratio to the width. For example, screenWidth
                // 720 gives 720*219/320 = 492, which becomes 491 after the one-pixel trim.
                int height = this.screenWidth * 219 / 320;
                LinearLayout.LayoutParams layouParams = new LinearLayout.LayoutParams(this.screenWidth, height - 1);
                imageView.setLayoutParams(layouParams);


                // A JSONException at "id" or "name" skips the click listener but not the image
                // load, since the load sits after the catch.
                pid = jsonObject.getString("id");
                name = jsonObject.getString("name");

                imageView.setOnClickListener(new FullBannerClickListener(this, pid, name));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // url stays null only when reading "image" failed. In that case the empty-URI
            // placeholder is shown and replaces any recycled image.
            imageLoader.displayImage(url, imageView, displayOptions, fadeListener);
        }

        if (imageId.containsKey("1")) {
            imageLeft.setVisibility(View.VISIBLE);

            JSONObject jsonObject_0 = imageId.get("1");
            String url = null;
            try {
                url = jsonObject_0.getString("image");

                // The left image height keeps a 241:158 ratio to half the width. For example,
                // screenWidth 720 gives 360*241/158 = 549. Half the width is taken first, so an
                // odd width such as 721 also uses 360.
                int height = this.screenWidth / 2 * 241 / 158;

                LinearLayout.LayoutParams layouParams = new LinearLayout.LayoutParams(this.screenWidth / 2 - 1,
                        height);
                imageLeft.setLayoutParams(layouParams);

                // Both containers take the left image's height: linearLeft spans the full row
                // width and rightLinear takes half of it. The column height therefore follows the
                // left image.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(this.screenWidth, height);
                linearLeft.setLayoutParams(linearParams);

                LinearLayout.LayoutParams rightLinearParams = new LinearLayout.LayoutParams(this.screenWidth / 2, height);
                rightLinear.setLayoutParams(rightLinearParams);

                pid = jsonObject_0.getString("id");
                name = jsonObject_0.getString("name");
                imageLeft.setOnClickListener(new LeftBannerClickListener(this, pid, name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageLoader.displayImage(url, imageLeft, displayOptions, fadeListener);
        }

        if (imageId.containsKey("2")) {
            imageTopRight.setVisibility(View.VISIBLE);
            JSONObject jsonObject_1 = imageId.get("2");
            String url = null;
            try {
                url = jsonObject_1.getString("image");

                // Each right image is half the width at a 119:158 ratio. For example, screenWidth
                // 720 gives 360*119/158 = 271, and this top image is trimmed to 270.
                int height = this.screenWidth / 2 * 119 / 158;

                LinearLayout.LayoutParams layouParams = new LinearLayout.LayoutParams(this.screenWidth / 2,
                        height - 1);
                imageTopRight.setLayoutParams(layouParams);


                pid = jsonObject_1.getString("id");
                name = jsonObject_1.getString("name");
                imageTopRight.setOnClickListener(new TopRightBannerClickListener(this, pid, name));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageLoader.displayImage(url, imageTopRight, displayOptions,
                    fadeListener);
        }

        if (imageId.containsKey("3")) {
            imageBottomRight.setVisibility(View.VISIBLE);
            JSONObject jsonObject_2 = imageId.get("3");
            String url = null;

            try {
                url = jsonObject_2.getString("image");

                // This uses the same rule as the top-right image but without the one-pixel trim.
                // With screenWidth 720 the two stacked images are 270 + 271 = 541 high.
                int height = this.screenWidth / 2 * 119 / 158;

                LinearLayout.LayoutParams layouParams = new LinearLayout.LayoutParams(this.screenWidth / 2,
                        height);
                imageBottomRight.setLayoutParams(layouParams);

                pid = jsonObject_2.getString("id");
                name = jsonObject_2.getString("name");
                imageBottomRight.setOnClickListener(new BottomRightBannerClickListener(this, pid, name));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            imageLoader.displayImage(url, imageBottomRight,
                    displayOptions, fadeListener);
        }

        return view;
    }
}
