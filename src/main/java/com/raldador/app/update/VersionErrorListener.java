/*
 * Volley error callback for the version request; it only logs the error with its message and stack
 * trace, so a failed check changes no state on the UpdateChecker.
 */
package com.raldador.app.update;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;


final class VersionErrorListener
	implements Response.ErrorListener
{

	VersionErrorListener(UpdateChecker updatechecker)
	{
		updater = updatechecker;
	}

	public final void onErrorResponse(VolleyError volleyerror)
	{
		Log.e("TAG", volleyerror.getMessage(), volleyerror);
	}

	final UpdateChecker updater;
}
