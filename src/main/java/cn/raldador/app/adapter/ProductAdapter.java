/*
 * Binds product maps to rows showing name, description, a price label and a cover image that
 * Universal Image Loader loads asynchronously. The display options are built once in the
 * constructor. They show a default icon while loading, for an empty URI and on failure, cache in
 * memory and on disk, and round the corners. A FadeInImageListener fades each image in the first
 * time it loads.
 */
package cn.raldador.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.raldador.app.IconResIds;
import cn.raldador.app.LayoutIds;
import cn.raldador.app.ViewIds;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ProductAdapter extends SimpleAdapter {

	private List items = new ArrayList();
	private Context context;
	private LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	/**
	 * There is one listener per adapter, but its seen-URI list is static, so each URI fades in at
	 * most once across all adapters.
	 */
	private ImageLoadingListener imageListener = new FadeInImageListener();

	/**
	 * 
	 * @param context
	 *            内容
	 * @param items
	 *            数据
	 * @param layoutId
	 *            布局文件
	 */
	public ProductAdapter(Context context, List items, int layoutId) {
		super(context, items, layoutId, null, null);
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(IconResIds.defaultIcon)
				.showImageForEmptyUri(IconResIds.defaultIcon)
				.showImageOnFail(IconResIds.defaultIcon)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is fully rebound below. displayImage is called on every bind, so the row
		// always requests its own current image.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.productListItem, parent,
					false);
		}
		TextView nameView = (TextView) convertView.findViewById(ViewIds.titleText);
		TextView descriptionView = (TextView) convertView
				.findViewById(ViewIds.descriptionText);
		ImageView imageView = (ImageView) convertView.findViewById(ViewIds.coverImage);
		TextView priceView = (TextView) convertView.findViewById(ViewIds.priceText);

		String name = (String) ((Map) items.get(position)).get("name");
		String description = (String) ((Map) items.get(position))
				.get("description");
		String imageUrl = (String) ((Map) items.get(position)).get("image");
		String price = (String) ((Map) items.get(position)).get("price");

		// "price" must be a whole-number string, because parseInt throws NumberFormatException on
		// values such as "9.9" or null. Both "0" and "00" show as free, while "15" shows ￥15.
		if (Integer.parseInt(price) == 0) {
			priceView.setText("价格: 免费");
		} else {
			priceView.setText("价格: ￥" + price);
		}

		nameView.setText(name);
		descriptionView.setText(description);
		ImageLoader.getInstance().displayImage(imageUrl, imageView, this.displayOptions,
				this.imageListener);

		return convertView;
	}

}
