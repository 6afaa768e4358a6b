/*
 * Binds each download map to a recycled row through a DownloadViewHolder stored as the view's tag,
 * so child lookups run only when a row is first inflated. The "isdownload" flag decides whether
 * the row shows the download button or the play button. A progress bar takes "size" as its maximum
 * and "progress" as its position, and both values are also shown as formatted sizes.
 */
package cn.raldador.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.raldador.app.FileSizeUtils;
import cn.raldador.app.LayoutIds;
import cn.raldador.app.ViewIds;

import java.util.List;
import java.util.Map;

public final class DownloadListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List items;

	public DownloadListAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is just the position, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {

		// Each item must be a Map with "name", "subject_id", "size", "isdownload", "url",
		// "showName" and "progress" entries. "size" and "progress" must be Integer and
		// "isdownload" must be Boolean, because they are cast and unboxed; a missing one throws
		// NullPointerException.
		final Map map = (Map) this.items.get(position);
		DownloadViewHolder holder = null;
		if (convertView == null) {

			// The row is inflated without a parent, so the item layout's root parameters are not
			// resolved against the list.
			convertView = this.inflater.inflate(LayoutIds.downloadListItem, null);
			holder = new DownloadViewHolder(this);
			holder.titleView =(TextView) convertView.findViewById(ViewIds.showNameText);
			holder.downloadButton =(Button) convertView.findViewById(ViewIds.downloadButton);
			holder.playButton =(Button) convertView.findViewById(ViewIds.finishedButton);
			holder.urlView = (TextView) convertView.findViewById(ViewIds.urlText);
			holder.progressBar =(ProgressBar) convertView.findViewById(ViewIds.progressBar);
			holder.nameView =(TextView) convertView.findViewById(ViewIds.nameText);
			holder.sizeView =(TextView) convertView.findViewById(ViewIds.sizeText);
			holder.progressText = (TextView) convertView.findViewById(ViewIds.progressText);
			holder.subjectIdView =(TextView) convertView.findViewById(ViewIds.subjectIdText);
			holder.deleteButton = (Button) convertView.findViewById(ViewIds.deleteButton);
			// Keeping the holder as the tag lets the else branch reuse the cached child views.
			convertView.setTag(holder);

		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}

		final String name = (String) map.get("name");
		final String subjectId =(String)map.get("subject_id");
		final int size = ((Integer) map.get("size")).intValue();

		final Boolean downloaded = (Boolean) map.get("isdownload");
		holder.subjectIdView.setText(subjectId);

		// Exactly one of the two buttons is shown.
		if (downloaded) {

			holder.downloadButton.setVisibility(View.GONE);
			holder.playButton.setVisibility(View.VISIBLE);

		} else {

			holder.downloadButton.setVisibility(View.VISIBLE);
			holder.playButton.setVisibility(View.GONE);

		}

		final String url = (String) map.get("url");
		final String title = (String) map.get("showName");
		holder.titleView.setText(title);
		holder.urlView.setText(url);
		holder.nameView.setText(name);
		final int progress = ((Integer) map.get("progress")).intValue();
		// Bar max is the total and progress is the amount so far, in the same units. For example,
		// size 2048 with progress 512 fills a quarter of the bar.
		holder.progressBar.setMax(size);
		holder.progressBar.setProgress(progress);
		// Both labels go through formatFileSize, so progress and total appear in the same readable
		// form.
		holder.progressText.setText(FileSizeUtils.formatFileSize(progress));
		holder.sizeView.setText(FileSizeUtils.formatFileSize(size));

		return convertView;

	}

}
