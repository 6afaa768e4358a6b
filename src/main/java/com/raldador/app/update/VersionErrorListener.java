package com.raldador.app.update;

import android.util.Log;

import com.a.a.t;
import com.a.a.z;

final class VersionErrorListener
	implements t
{

	VersionErrorListener(UpdateChecker updatechecker)
	{
		updater = updatechecker;
	}

	public final void a(z volleyerror)
	{
		Log.e("TAG", volleyerror.getMessage(), volleyerror);
	}

	final UpdateChecker updater;
}
