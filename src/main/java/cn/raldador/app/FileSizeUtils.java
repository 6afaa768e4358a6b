/*
 * Static helpers for showing byte counts and for checking and locating external storage used for
 * downloads.
 */
package cn.raldador.app;

import android.os.Environment;

import java.text.DecimalFormat;

public final class FileSizeUtils {

	/**
	 * convert the file size
	 * @param size the file size(byte)
	 */
	public static String formatFileSize(int size) {
		String fileSizeString = "";
		// Units step by 1024 with two decimals: 512 gives "512.00B", 1536 gives "1.50K", 1048576
		// gives "1.00M"; negative sizes fall into the B branch.
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "K";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) size / 1073741824) + "G";
		}
		// Under "#.00", zero would format as ".00B", so it gets its own text.
		if(size == 0)
			fileSizeString = "0.0KB";
		return fileSizeString;
	}
	/**
	 * 判断SD卡是否已插入
	 */
	public static boolean isExternalStorageMounted() {
		boolean isSDCard = false;
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if(android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED))
			isSDCard = true;
		else
			isSDCard = false;
		return isSDCard;
	}
	/**
	 * 下载视频的存放目录
	 */
	public static String getDownloadDir() {
		// The path is the storage root plus "/starclass/" and ends with a slash, so a file name
		// can be appended directly.
		return Environment.getExternalStorageDirectory() + "/starclass/";
	}

}
