/*
 * Shows a message as a short toast on Settings_my_information, then schedules the loading overlay
 * to hide. uploadUserInfo posts it with runOnUiThread when the server rejects a save.
 */
package com.community.wode;

import android.widget.Toast;

final class ErrorToastRunnable implements Runnable
{

    ErrorToastRunnable(Settings_my_information setting_my_information, String s)
    {
        activity = setting_my_information;
        message = s;
    }

    public final void run()
    {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // postHideLoading builds a Handler on the current thread, so this must run on the UI
        // thread.
        Settings_my_information.postHideLoading(activity);
    }

    final Settings_my_information activity;
    private final String message;
}
