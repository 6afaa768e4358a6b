/*
 * Dialog button listener that only dismisses the dialog; the MainTab it holds is left untouched.
 */
package cn.raldador.app;

import android.content.DialogInterface;

final class DialogDismissListener implements
		android.content.DialogInterface.OnClickListener {

	final MainTab tab;

	DialogDismissListener(MainTab mainTab) {
		this.tab = mainTab;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
