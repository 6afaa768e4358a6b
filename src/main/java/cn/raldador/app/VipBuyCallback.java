/*
 * Handles the bought-list response requested by Subcategory.VIP_download. a() shows the loading
 * layout, and a(int, Header[], byte[], Throwable) stops the list indicators and shows a failure
 * toast. a(String) parses the JSON, and b() posts HideLoadingTask to hide loading. A bought video
 * either has its finished file recorded or starts downloading; otherwise the buy dialog opens.
 */
package cn.raldador.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import cn.raldador.app.download.DownloadDao;
import cn.raldador.app.download.DownloadInfo;

import org.apache.http.Header;
import org.json.JSONObject;

//加载VIP下载按钮回调类
final class VipBuyCallback extends com.b.a.a.f {
	final Subcategory subcategory;
	private final String videoId;
	private final String filename;
	private final View view;
	private final String picTitle;
	private final String picDesc;
	
	VipBuyCallback(Subcategory subcategory, String videoId, String filename,
			View view, String picTitle, String picDesc) {
		super();
		this.subcategory = subcategory;
		this.videoId = videoId;
		this.filename = filename;
		this.view = view;
		this.picTitle = picTitle;
		this.picDesc = picDesc;
	}
	
	@Override
	public void a() {
		super.a();
		// 开启loading
		this.subcategory.loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] body,
			Throwable th) {
		super.a(statusCode, headers, body, th);
		this.subcategory.finishRefresh();
		Toast.makeText(this.subcategory.getApplicationContext(),
				"请求失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(String response) {
		System.out.println(response);
		this.subcategory.finishRefresh();

		// Any exception, such as a missing ret, str or msg field, is caught and ignored, so
		// nothing is shown beyond the finishRefresh already done.
		try {
			JSONObject jsonObject = new JSONObject(response);
			String ret = jsonObject.getString("ret");
			// A ret of 1 means success. str is split on commas, and the video counts as bought
			// only on an exact match, for example videoId '34' in '12,34'.
			if (ret.equals("1")) {
				// "str" 为逗号分隔的已购买列表
				String temp = jsonObject.getString("str");
				String[] array = temp.split(",");
				// 检测当前的item是否已经购买
				Boolean buy = false;
				for (int i = 0; i < array.length; i++) {
					// 如果存在于数组中
					if (array[i].equals(this.videoId)) {
						buy = true;
						break;
					}
				}
				// 购买了相应的课程
				// 直接下载按钮，触发下载事件
				if (buy) {

					// Mirrors Subcategory.startDownload: a finished file is stored with the user
					// id through setUrl and cached under the filename, but no toast is shown here.
					DownloadInfo download = DownloadDao
							.getInstance(
									this.subcategory
											.getApplicationContext())
							.loadFinishedFile(this.filename);
					// 下载完成则直接插入数据库
					if (download != null) {
						// 拿到userid
						// 判断是否下载的是自己的课程
						SharedPreferences sharedPreferences = this.subcategory
								.getSharedPreferences("user",
										Activity.MODE_PRIVATE);
						// 用户id
						String userID = sharedPreferences
								.getString("id", "");

						download.setUrl(userID);
						// 插入数据库
						DownloadDao
								.getInstance(
										this.subcategory
												.getApplicationContext())
								.insertFinishedFile(download);
						// 更新缓存
						DownloadDao
								.getInstance(
										this.subcategory
												.getApplicationContext())
								.getFinishedMap().put(filename, download);

					} else {
						// 触发事件
						this.subcategory.startDownload(this.view, this.filename, this.picTitle,
								this.picDesc, this.videoId, true);
					}

				} else {
					// 提示用户去购买
					this.subcategory.showBuyDialog();
				}

			} else {
				// Any other ret shows the server's msg text as a toast.
				String msg = jsonObject.getString("msg");
				Toast.makeText(this.subcategory, msg,
						Toast.LENGTH_SHORT).show();
				return;
			}

		} catch (Exception e) {
			
		}
	}

	@Override
	public void b() {
		super.b();
		this.subcategory.runOnUiThread(new HideLoadingTask(this.subcategory));
	}

}
