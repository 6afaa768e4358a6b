/*
 * Closes the given ConfirmDialog when the view it listens to is clicked. The Setting reference is
 * only stored.
 */
package com.community.wode;

import android.view.View;

import com.community.util.ConfirmDialog;

final class DismissClickListener
    implements android.view.View.OnClickListener
{

    DismissClickListener(Setting setting1, ConfirmDialog confirmdialog)
    {
        setting = setting1;
        dialog = confirmdialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final Setting setting;
    private final ConfirmDialog dialog;
}
