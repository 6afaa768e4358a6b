/*
 * Handles the positive button of the purchase dialog that Subcategory.showBuyDialog builds. It
 * ignores which button index arrives and starts the Shopping activity with the screen's courseId
 * as the tid extra.
 */
package cn.raldador.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

//点击购买按钮事件
final class BuyDialogClickListener implements DialogInterface.OnClickListener {

	final Subcategory subcategory;
	
	BuyDialogClickListener(Subcategory subcategory) {
		super();
		this.subcategory = subcategory;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences defaultShared = PreferenceManager
				.getDefaultSharedPreferences(this.subcategory.getApplicationContext());
		Intent intent = null;
		intent = new Intent(this.subcategory, Shopping.class);
		// 传递课程id
		intent.putExtra("tid", this.subcategory.courseId);
		this.subcategory.startActivity(intent);
	}
}
