/*
 * Runnable that carries one progress report. When run, it finds the first row of
 * downloader.downloadAdapter whose name entry equals the filename and passes the row index,
 * downloaded length and total to updateItemProgress. Rows without a name are skipped, and nothing
 * happens when no row matches or the adapter is null.
 */
package cn.raldador.app;

import java.util.HashMap;

// 下载进度监听,数据改变时执行
final class DownloadStatusUpdater implements Runnable {

	final Download downloader;
	
	private final String filename;
	private final int downloadLenth;
	private final int status;
	private final int totalLenth;

	DownloadStatusUpdater(Download downloader, String filename, int downloadLenth, int status,
			int totalLenth) {
		super();
		this.downloader = downloader;
		this.filename = filename;
		this.downloadLenth = downloadLenth;
		this.status = status;
		this.totalLenth = totalLenth;
	}

	@Override
	public void run() {
		// 等待数据增加时，刷新相关的视图;
		if (this.downloader.downloadAdapter != null) {

			for (int i = 0; i < this.downloader.downloadAdapter.getCount(); i++) {
				HashMap map = (HashMap) this.downloader.downloadAdapter
						.getItem(i);
				String itemfilename = (String) map.get("name");
				if (itemfilename == null || !itemfilename.equals(filename)) {
					continue;
				}
				// 拿到了对应的filename...
				// 刷新
				this.downloader.updateItemProgress(i, downloadLenth,filename, totalLenth);
				
				return;
			}
		}
	}
}
