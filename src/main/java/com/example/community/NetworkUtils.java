/*
 * Static helpers shared by the screens. Network checks and time text are handed to
 * cn.raldador.app.AppUtils; dates, pixel sizes, email checks, keyboard, version and device id,
 * folder size and deletion, and image copy, capture and rotation are done here. Many methods are
 * second names that only call another one, such as dipToPx calling dip2px, and CommonUtils extends
 * this class so the same calls work under that name. Nothing is kept between calls except the
 * compiled email pattern.
 */
package com.example.community;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

// 公共工具：网络、时间、设备信息、图片与文件
public class NetworkUtils {
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	// 判断网络是否可用
	public static boolean isNetworkAvailable(Context context)
			throws SocketException {
		return cn.raldador.app.AppUtils.isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context)
			throws SocketException {
		return isNetworkAvailable(context);
	}

	// 时间戳（秒）转显示文字
	public static String formatTime(long timeStamp) {
		return cn.raldador.app.AppUtils.formatTime(timeStamp);
	}

	public static String formatTimestamp(long timeStamp) {
		return formatTime(timeStamp);
	}

	// 时间戳（秒）转 yyyy-MM-dd
	public static String formatDate(long timeStamp) {
		// Seconds are multiplied by 1000 for Date, and the format uses the device's default time
		// zone; e.g. 86400 gives 1970-01-02 in UTC.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(
				timeStamp * 1000));
	}

	public static String formatBirthday(long timeStamp) {
		return formatDate(timeStamp);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive values to nearest: 11dp at density 1.5 is
		// 16.5 + 0.5, giving 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so with no focused view nothing is hidden.
		if (imm != null && activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package yields an empty string rather than an exception.
			return "";
		}
	}

	public static String getVersion(Context context) {
		return getVersionName(context);
	}

	public static String getDeviceInfo(Context context) {
		return getVersionName(context);
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// ANDROID_ID can come back null, so callers always get a non-null string.
		return id == null ? "" : id;
	}

	public static String getImei(Context context) {
		// Returns the same ANDROID_ID-based value as getDeviceId.
		return getDeviceId(context);
	}

	public static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null for an unreadable directory, which then counts as 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	public static boolean deleteFolder(File file) {
		if (file == null || !file.exists()) {
			return true;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolder(child);
			}
		}
		// A directory deletes only once empty, so a child that failed to delete makes this return
		// false; a missing file counts as success.
		return file.delete();
	}

	// 旋转图片文件并写回
	public static void rotateImage(String path, float degrees) {
		// A file that can't be decoded is left untouched; otherwise the rotated image always
		// replaces it as JPEG, whatever the source format.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		writeJpeg(rotated, path);
	}

	// 把相册选中的图片复制到 dest；失败返回 null
	public static String copyImageFromUri(Context context, String dest, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			OutputStream out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream, ending the copy.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			// dest is returned only after both streams are closed; any exception on the way
			// returns null.
			return dest;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getImagePath(Activity activity, String dest, Uri uri) {
		return copyImageFromUri(activity, dest, uri);
	}

	// 相机拍摄的图片：存在则返回其路径，否则 null
	public static String prepareCapturedImage(String path) {
		File file = new File(path);
		// A zero-byte file counts as missing, so only a written image yields its path.
		return file.exists() && file.length() > 0 ? path : null;
	}

	public static String getCameraImage(String path) {
		return prepareCapturedImage(path);
	}

	private static void writeJpeg(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// Overwrites the file at path at quality 90; failures are only printed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
