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
		if(activity.imageChanged)
			activity.uploadUserInfo(activity.tempImageFile.getPath(), activity.nicknameEdit.getText().toString(), activity.signatureText.getText().toString(), (new StringBuilder(String.valueOf(activity.birthday))).toString(), (new StringBuilder(String.valueOf(activity.sex))).toString());
		else
			activity.uploadUserInfo(null, activity.nicknameEdit.getText().toString(), activity.signatureText.getText().toString(), (new StringBuilder(String.valueOf(activity.birthday))).toString(), (new StringBuilder(String.valueOf(activity.sex))).toString());
	}

	final Settings_my_information activity;
}
