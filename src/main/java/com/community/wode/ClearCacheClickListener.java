/*
 * On click, starts a ClearImageCacheTask on the setting's cacheDir and then dismisses the confirm
 * dialog right after starting it.
 */
package com.community.wode;

import android.view.View;

import com.community.util.ConfirmDialog;

import java.io.File;

final class ClearCacheClickListener
    implements android.view.View.OnClickListener
{

    ClearCacheClickListener(Setting setting1, ConfirmDialog confirmdialog)
    {
        setting = setting1;
        dialog = confirmdialog;
    }

    public final void onClick(View view)
    {
        (new ClearImageCacheTask(setting)).execute(new File[] {
            setting.cacheDir
        });
        dialog.dismiss();
    }

    final Setting setting;
    private final ConfirmDialog dialog;
}
