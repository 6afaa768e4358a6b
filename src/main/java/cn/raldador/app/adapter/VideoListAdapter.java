/*
 * Lists finished videos with title, URL, file name and formatted size, caching row children in a
 * VideoViewHolder kept as the view tag. Each bind attaches fresh delete and play listeners
 * carrying the row's file name and position. Those listeners reach back through the
 * package-visible context and items fields to show toasts, start the player and remove rows.
 */
package cn.raldador.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.raldador.app.FileSizeUtils;
import cn.raldador.app.LayoutIds;
import cn.raldador.app.ViewIds;

import java.util.List;
import java.util.Map;

public final class VideoListAdapter extends BaseAdapter {

	/**
	 * Package-visible so that DeleteClickListener and PlayClickListener can show toasts and start
	 * activities with it.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * DeleteClickListener removes rows from this list directly and then calls
	 * notifyDataSetChanged.
	 */
	List items;

	public VideoListAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		final VideoViewHolder holder;
		final Map map;
		if (convertView == null) {
			convertView = this.inflater.inflate(LayoutIds.videoListItem, null);

			holder = new VideoViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(ViewIds.showNameText);
			holder.playButton = (Button) convertView
					.findViewById(ViewIds.playButton);
			holder.urlView = (TextView) convertView
					.findViewById(ViewIds.urlText);
			holder.nameView = (TextView) convertView
					.findViewById(ViewIds.nameText);
			holder.sizeView = (TextView) convertView
					.findViewById(ViewIds.sizeText);

			holder.deleteButton = (Button) convertView
					.findViewById(ViewIds.deleteButton);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}
		// Read after the holder is ready, for both new and recycled views.
		map = (Map) this.items.get(position);
		final String subjectId = (String) map.get("subject_id");
		final String fileName = (String) map.get("name");
		// "size" must be an Integer, because a null value throws when unboxed.
		final int size = ((Integer) map.get("size")).intValue();

		final String showName = (String) map.get("showName");

		holder.titleView.setText(showName);
		holder.urlView.setText((String) map.get("url"));
		holder.nameView.setText(fileName);
		holder.sizeView.setText(FileSizeUtils.formatFileSize(size));
		// Listeners are replaced on every bind, so a recycled view never acts on its previous
		// row's file or position.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(
				this, fileName, position));

		holder.playButton.setOnClickListener(new PlayClickListener(
				this, fileName, showName, subjectId));

		return convertView;
	}

}
