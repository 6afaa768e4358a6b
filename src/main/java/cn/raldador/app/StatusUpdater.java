/*
 * Posted by Subcategory.onFinished when a download ends. On the UI thread it finds the first
 * adapter row whose file_name matches and calls refreshItemState, which switches that row to its
 * play button.
 */
package cn.raldador.app;

import java.util.HashMap;

// 下载结束时执行
final class StatusUpdater implements Runnable {
	final Subcategory subcategory;

	private final String filename;

	StatusUpdater(Subcategory subcategory, String filename) {
		super();
		this.subcategory = subcategory;
		this.filename = filename;
	}

	@Override
	public void run() {
		System.out.println("OnUpdateStatus");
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
				// 刷新
				subcategory.refreshItemState(i);
				return;
			}
		}
	}
}
