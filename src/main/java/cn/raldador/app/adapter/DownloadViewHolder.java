/*
 * Caches the child views of one download row so that DownloadListAdapter can rebind a recycled row
 * without repeated lookups. The adapter fills every field right after construction.
 */
package cn.raldador.app.adapter;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadViewHolder {
	public TextView titleView;
	public Button downloadButton;
	public Button playButton;
	public TextView urlView;
	public ProgressBar progressBar;
	public TextView nameView;
	public TextView sizeView;
	public TextView progressText;
	public TextView subjectIdView;
	public Button deleteButton;
    final DownloadListAdapter adapter;

   DownloadViewHolder(DownloadListAdapter adapter){
	   this.adapter=adapter;
   
   }

}
