/*
 * Dialog button handler that records the update choice through MainTab.rememberUpdateChoice and
 * then closes the dialog, without starting any download.
 */
package com.raldador.community;

import android.content.Context;
import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final MainTab mainTab;
    private final Context context;

    CancelDialogListener(MainTab mainTab, Context context) {
        this.mainTab = mainTab;
        this.context = context;
    }

    public final void onClick(DialogInterface dialog, int i) {
        MainTab.rememberUpdateChoice(this.context);
        dialog.dismiss();
    }
}
