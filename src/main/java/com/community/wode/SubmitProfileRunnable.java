/*
 * Runnable that collects nickname, signature, birthday and sex from the Settings_my_information
 * activity and passes them to its uploadUserInfo, adding the temp image path only when
 * imageChanged is set.
 */
package com.community.wode;

final class SubmitProfileRunnable
	implements Runnable
{

	SubmitProfileRunnable(Settings_my_information settings_my_information)
	{
		activity = settings_my_information;
	}

	public final void run()
	{
		// Without imageChanged, null goes in place of the image path; birthday and sex are turned
		// into text with String.valueOf.
		if(activity.imageChanged)
			activity.uploadUserInfo(activity.tempImageFile.getPath(), activity.nicknameEdit.getText().toString(), activity.signatureText.getText().toString(), String.valueOf(activity.birthday), String.valueOf(activity.sex));
		else
			activity.uploadUserInfo(null, activity.nicknameEdit.getText().toString(), activity.signatureText.getText().toString(), String.valueOf(activity.birthday), String.valueOf(activity.sex));
	}

	final Settings_my_information activity;
}
