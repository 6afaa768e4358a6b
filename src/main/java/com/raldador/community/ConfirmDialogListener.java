/*
 * Dialog button handler that closes the dialog, records the update choice, and then starts the
 * download through the owning MainTab.
 */
package com.raldador.community;

import android.content.Context;
import android.content.DialogInterface;

final class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
    final MainTab mainTab;
    private final Context context;

    ConfirmDialogListener(MainTab mainTab, Context context) {
        this.mainTab = mainTab;
        this.context = context;
    }

    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        MainTab.rememberUpdateChoice(this.context);
        // This runs after the dismissal, so the dialog is already gone when the download begins.
        this.mainTab.downloadUpdate(this.context);
    }
}
