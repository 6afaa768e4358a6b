/*
 * Renders one row per course map, filling the text fields from the map and choosing which action
 * controls to show from the download state kept in DownloadDao's static maps. Those maps are keyed
 * by the row's "file_name" value. The user id is read once, in the constructor, so a user change
 * after construction is not seen by rows. A downloading course shows a progress area and no
 * buttons, and a finished one may show play. Otherwise the price string picks between the free
 * button and the paid button.
 */
package cn.raldador.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.raldador.app.LayoutIds;
import cn.raldador.app.ViewIds;
import cn.raldador.app.download.DownloadDao;
import cn.raldador.app.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CourseAdapter extends SimpleAdapter {

	/**
	 * This is the same list handed to the superclass, and getView reads rows from it by position.
	 */
	private List items = new ArrayList();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds an empty string when the "user" preferences have no "id" entry.
	 */
	private String userId;

	/**
	 * 
	 * @param context
	 *            内容
	 * @param items
	 *            数据
	 * @param layoutId
	 *            布局文件
	 */
	public CourseAdapter(Context context, List items, int layoutId) {
		// The null key and id arrays leave SimpleAdapter with nothing to bind, so the overriding
		// getView does all the binding.
		super(context, items, layoutId, null, null);
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		userId = sharedPreferences.getString("id", "");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, but every path below sets all three buttons and the
		// download area, so no visibility carries over from the previous course.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.courseListItem, parent,
					false);
		}
		TextView titleView = (TextView) convertView.findViewById(ViewIds.titleText);
		TextView idView = (TextView) convertView.findViewById(ViewIds.fileNameText);
		TextView downloadView = (TextView) convertView
				.findViewById(ViewIds.downloadText);
		TextView priceView = (TextView) convertView.findViewById(ViewIds.priceText);
		TextView subjectIdView = (TextView) convertView
				.findViewById(ViewIds.subjectIdText);
		TextView buyUrlView = (TextView) convertView.findViewById(ViewIds.buyUrlText);


		convertView.findViewById(ViewIds.descriptionText);
		convertView.findViewById(ViewIds.coverImage);

		Button buyFreeButton = (Button) convertView.findViewById(ViewIds.buyFreeButton);
		Button buyButton = (Button) convertView.findViewById(ViewIds.buyButton);
		Button playButton = (Button) convertView.findViewById(ViewIds.playButton);

		LinearLayout downloadLayout = (LinearLayout) convertView
				.findViewById(ViewIds.downloadLayout);
		ProgressBar progressBar = (ProgressBar) convertView
				.findViewById(ViewIds.progressBar);
		TextView progressText = (TextView) convertView.findViewById(ViewIds.progressText);

		String id = (String) ((Map) items.get(position)).get("subject_id");
		// 标题
		String title = (String) ((Map) items.get(position)).get("title");
		// 价格
		String price = (String) ((Map) items.get(position)).get("price");
		String downloadNum = (String) ((Map) items.get(position)).get("download");
		// 文件名
		String url = (String) ((Map) items.get(position)).get("file_name");

		// url
		String buy_url = (String) ((Map) items.get(position)).get("buy_url");

		subjectIdView.setText(id);
		titleView.setText(title);
		idView.setText(url);
		downloadView.setText(downloadNum);
		priceView.setText(price);
		buyUrlView.setText(buy_url);

		// The download area is hidden by default and shown again only in the downloading branch,
		// so a recycled row that showed progress does not keep it.
		downloadLayout.setVisibility(View.GONE);

		// 下载中
		DownloadDao.getInstance(context);
		// Downloading takes precedence: a file present in both maps shows progress, not play.
		if (DownloadDao.getDownloadingMap().get(url) != null) {
			// 课程处于下载状态
			DownloadDao.getInstance(context);
			DownloadInfo downloadInfo = (DownloadInfo) DownloadDao.getDownloadingMap().get(url);
			buyFreeButton.setVisibility(View.GONE);
			buyButton.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);

			downloadLayout.setVisibility(View.VISIBLE);

			int downloaded = downloadInfo.getDownloaded();
			int totalSize = downloadInfo.getTotalSize();
			// Max and progress share DownloadInfo's units, so the bar is full when downloaded
			// reaches totalSize.
			progressBar.setMax(totalSize);
			progressBar.setProgress(downloaded);
			if (totalSize > 0) {
				// Integer percent: 512 of 2048 gives 25%. downloaded * 100L is long arithmetic, so
				// it does not overflow for large files. A total of 0 shows 0% and avoids dividing
				// by zero.
				progressText.setText(downloaded * 100L / totalSize + "%");
			} else {
				progressText.setText("0%");
			}
		} else {
			DownloadDao.getInstance(context);
			// 已下载
			if (DownloadDao.getFinishedMap().get(url) != null) {
				DownloadDao.getInstance(context);
				// Play is offered only when the finished record's getUrl() value equals the stored
				// user id. In every other case the row falls back to the buy buttons, as if the
				// course were not downloaded.
				if (((DownloadInfo) DownloadDao.getFinishedMap().get(url)).getUrl().equals(userId)) {
					buyFreeButton.setVisibility(View.GONE);
					buyButton.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);

					downloadLayout.setVisibility(View.GONE);
				} else {

					// A course counts as free only when the price string is exactly "0". For
					// example, "0.00" or "5" shows the paid button.
					if (price.equals("0")) {
						buyFreeButton.setVisibility(View.VISIBLE);
						buyButton.setVisibility(View.GONE);
						playButton.setVisibility(View.GONE);
					} else {
						buyFreeButton.setVisibility(View.GONE);
						buyButton.setVisibility(View.VISIBLE);
						playButton.setVisibility(View.GONE);
					}
				}

			}
			// 未下载
			else {
				// This uses the same price rule as the finished-but-not-matching case above.
				if (price.equals("0")) {
					buyFreeButton.setVisibility(View.VISIBLE);
					buyButton.setVisibility(View.GONE);
					playButton.setVisibility(View.GONE);
				} else {
					buyFreeButton.setVisibility(View.GONE);
					buyButton.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.GONE);
				}

			}
		}

		return convertView;
	}

}
