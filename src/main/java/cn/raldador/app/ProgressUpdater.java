/*
 * Created by Subcategory.onThreadProgress and run on the UI thread. It finds the first adapter row
 * whose file_name matches the download and passes the index, downloaded length and total to
 * updateProgress. Rows lacking file_name are skipped, and nothing changes when none matches or the
 * adapter does not exist yet.
 */
package cn.raldador.app;

import java.util.HashMap;

// 下载进度监听,数据改变时执行
final class ProgressUpdater implements Runnable {
	final Subcategory subcategory;
	
	private final String filename;
	private final int downloadLenth;
	private final int status;
	private final int totalLenth;

	ProgressUpdater(Subcategory subcategory, String filename, int downloadLenth, int status,
			int totalLenth) {
		super();
		this.subcategory = subcategory;
		this.filename = filename;
		this.downloadLenth = downloadLenth;
		this.status = status;
		this.totalLenth = totalLenth;
	}

	@Override
	public void run() {
		// 等待数据增加时，刷新相关的视图;
		if (this.subcategory.adapter != null) {

			for (int i = 0; i < subcategory.adapter.getCount(); i++) {
				HashMap map = (HashMap) subcategory.adapter
						.getItem(i);
				String itemfilename = (String) map
						.get("file_name");
				if (itemfilename == null
						|| !itemfilename.equals(filename)) {
					continue;
				}
				// 拿到了对应的filename...
				// 刷新
				subcategory.updateProgress(i, downloadLenth,filename, totalLenth);

				return;
			}
		}
	}
}
