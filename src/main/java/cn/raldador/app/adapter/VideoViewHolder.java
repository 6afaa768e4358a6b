/*
 * Holds the child views of one video row so that VideoListAdapter can rebind recycled views
 * without repeated lookups. The adapter fills the fields right after construction.
 */
package cn.raldador.app.adapter;

import android.widget.Button;
import android.widget.TextView;

final class VideoViewHolder {
	public TextView titleView;
	public TextView urlView;

	public Button playButton;
	public Button deleteButton;
	public TextView nameView;
	public TextView sizeView;
	final VideoListAdapter adapter;
	VideoViewHolder(VideoListAdapter adapter) {
		super();
		this.adapter=adapter;
	}

 
}
