/*
 * Shares a web page link to WeChat in two ways. shareWebpage creates and registers the api, then
 * either sends a plain link message or, with an image path, starts an image load and lets
 * WeChatImageCallback send the message with a thumbnail. shareWithThumbnail instead decodes a file
 * in the image loader's cache directory, scales it to 99 by 99, sets the request scene and sends
 * at once. Both show a toast when WeChat is not installed.
 */
package com.community.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

public final class WeChatShare {
	/**
	 * Package-private because WeChatImageCallback sends through it; null until a share method has
	 * run.
	 */
	com.tencent.mm.sdk.openapi.IWXAPI api;
	/**
	 * Created once, bound to this object, and reused for every image load.
	 */
	private ImageLoadingListener imageListener = new WeChatImageCallback(this);
	private Activity activity;
	private String imagePath;
	String description;
	String title;
	String url;
	
	public WeChatShare(Activity activity, String title,
			String url, String description, String imagePath) {
		this.activity = activity;
		this.title = title;
		this.url = url;
		this.description = description;
		this.imagePath = imagePath;
	}
	
	/**
	 * The text is prefixed to the current time in milliseconds: "webpage" at 123 ms gives
	 * "webpage123", and null text gives "123".
	 */
	static String buildTransaction(String text) {
		if (text == null) {
			return String.valueOf(System.currentTimeMillis());
		}

		return text + System.currentTimeMillis();
	}

	public final void shareWithThumbnail() {
		// A new api is created and registered on each call.
		this.api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this.activity,
				"YOUR_WECHAT_APP_ID");
		this.api.registerApp("YOUR_WECHAT_APP_ID");
		boolean installed = this.api.isWXAppInstalled();
		if (installed) {
			WXWebpageObject wboj = new WXWebpageObject();
			wboj.webpageUrl = this.url;
			WXMediaMessage wxmm = new WXMediaMessage(wboj);

			wxmm.title = this.title;
			wxmm.description = this.description;
			// 指定缩略图文件地址，通过ImageLoader获取缓存
			String path = this.imagePath;
			// The cache file name is derived from the image path with HashCodeFileNameGenerator;
			// if no readable file has that name, decodeFile returns null.
			String key = new HashCodeFileNameGenerator().generate(path);
			File cacheFile = StorageUtils.getCacheDirectory(this.activity);// 获取缓存目录
			cacheFile = new File(cacheFile, key);// 获得缓存文件
			String fullPath = cacheFile.getAbsolutePath();// 以绝对路劲获得缓存文件（获取缓存文件的路径）

			// 缩放到99x99的缩略图
			Bitmap thumb = BitmapFactory.decodeFile(fullPath);
			// Unlike WeChatImageCallback this scales by target size, again ignoring the aspect
			// ratio.
			wxmm.setThumbImage(thumb == null ? null : Bitmap.createScaledBitmap(thumb, 99, 99, true));
			com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
			req.transaction = WeChatShare.buildTransaction("webpage");
			req.scene = 1;
			req.message = wxmm;
			this.api.sendReq(req);
		} else {
			Toast.makeText(this.activity, "您还未安装微信", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 网页分享微信
	public final void shareWebpage() {
		this.api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this.activity,
				"YOUR_WECHAT_APP_ID");
		this.api.registerApp("YOUR_WECHAT_APP_ID");
		if (api.isWXAppInstalled()) {
			// A null or empty imagePath falls through to a link message with no thumbnail.
			if (!TextUtils.isEmpty(this.imagePath)) {
				ImageLoader.getInstance().loadImage(this.imagePath, imageListener);
				// Returns here because WeChatImageCallback builds and sends the message once the
				// image arrives.
				return;
			}
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = this.url;
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webPage);
			msg.title = title;
			msg.description = description;

			// 构造一个Req
			com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
			// transaction字段用于唯一标识一个请求
			req.transaction = buildTransaction("webpage");
			req.message = msg;

			// 调用api接口发送数据到微信
			this.api.sendReq(req);
		} else {
			Toast.makeText(this.activity, "您还未安装微信", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
