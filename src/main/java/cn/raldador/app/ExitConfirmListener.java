/*
 * Dialog button listener that finishes the MainTab activity whichever button was pressed, since
 * which is ignored.
 */
package cn.raldador.app;

import android.content.DialogInterface;

final class ExitConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final MainTab tab;

	ExitConfirmListener(MainTab mainTab) {
		this.tab = mainTab;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		tab.finish();
	}

}
