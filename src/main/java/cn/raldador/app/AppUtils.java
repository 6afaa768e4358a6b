/*
 * Turns server timestamps, given in seconds, into short list labels, and reports whether an active
 * network is connected. Both are static helpers for the course screen: formatTime labels the
 * pull-to-refresh time and isNetworkAvailable guards each list request.
 */
package cn.raldador.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppUtils {
	// 将时间转化为自定义格式
	public static String formatTime(long timeStamp) {
		// 把时间戳给时间格式化
		Date itemDate = new Date(timeStamp * 1000);
		// current date
		Date currentDate = new Date();
		// When the years differ the result is always yy/MM/dd. Otherwise the label comes from
		// Date.getDay comparisons plus the elapsed-millisecond limit. For example, an item with
		// getDay 3 against a current getDay of 4, inside the limit, gets the 昨天 prefix plus HH:mm.
		if (itemDate.getYear() != currentDate.getYear()) {
			// yy/MM/dd
			SimpleDateFormat adf = new SimpleDateFormat("yy/MM/dd");
			return adf.format(itemDate);
		} else {
			// 相同年份
			if (itemDate.getMonth() != currentDate.getMonth()) {
				// 不同月份
				if (itemDate.getDay() + 1 == currentDate.getDay()
						&& currentDate.getTime() - itemDate.getTime() < 604800000) {
					SimpleDateFormat adf = new SimpleDateFormat("HH:mm");
					return "昨天" + " " + adf.format(itemDate);

				} else if (itemDate.getDay() + 2 == currentDate.getDay()
						&& currentDate.getTime() - itemDate.getTime() < 604800000) {
					SimpleDateFormat adf = new SimpleDateFormat("HH:mm");
					return "前天" + " " + adf.format(itemDate);
				} else {
					SimpleDateFormat adf = new SimpleDateFormat("MM/dd HH:mm");
					return adf.format(itemDate);
				}
			} else {
				// 相同月份
				if (itemDate.getDay() == currentDate.getDay()) {
					SimpleDateFormat adf;
					// Only the same-month branch can produce the 今天 label. When the months differ,
					// an equal getDay falls through to MM/dd HH:mm.
					if (currentDate.getTime() - itemDate.getTime() < 604800000) {
						adf = new SimpleDateFormat("HH:mm");
						return "今天" + " " + adf.format(itemDate);
					} else {

						adf = new SimpleDateFormat("MM/dd HH:mm");
						return adf.format(itemDate);
					}
				} else if (itemDate.getDay() + 1 == currentDate.getDay()
						&& currentDate.getTime() - itemDate.getTime() < 604800000) {
					SimpleDateFormat adf = new SimpleDateFormat("HH:mm");
					return "昨天" + " " + adf.format(itemDate);

				} else if (itemDate.getDay() + 2 == currentDate.getDay()
						&& currentDate.getTime() - itemDate.getTime() < 604800000) {
					SimpleDateFormat adf = new SimpleDateFormat("HH:mm");
					return "前天" + " " + adf.format(itemDate);
				} else {
					SimpleDateFormat adf = new SimpleDateFormat("MM/dd HH:mm");
					return adf.format(itemDate);
				}
			}

		}
	}
	
	//判断网络是否可用
	public static boolean isNetworkAvailable(Context context) {
	     // A missing connectivity service or a missing active network gives false. A true result
	     // needs the active network to be both available and connected.
	     ConnectivityManager cm = (ConnectivityManager)
	     context.getSystemService(Context.CONNECTIVITY_SERVICE);
	     if (cm == null) {
	          return false;
	     }
	     NetworkInfo netInfo = cm.getActiveNetworkInfo();
	     if (!(netInfo == null)) {
	          if (cm.getActiveNetworkInfo().isAvailable()) {
	                if (cm.getActiveNetworkInfo().isConnected()) {
	                   return true;
	                }
	          }
	      }
	     return false;
	  }
	
}
