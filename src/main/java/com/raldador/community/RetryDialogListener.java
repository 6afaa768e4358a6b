/*
 * Dialog button handler that closes the dialog and then asks MainTab to run the update check
 * again.
 */
package com.raldador.community;

import android.content.DialogInterface;

final class RetryDialogListener implements android.content.DialogInterface.OnClickListener {
    final MainTab mainTab;

    RetryDialogListener(MainTab mainTab) {
        this.mainTab = mainTab;
    }

    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        this.mainTab.checkForUpdate();
    }
}
