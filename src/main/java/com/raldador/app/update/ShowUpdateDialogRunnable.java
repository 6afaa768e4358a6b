/*
 * Runnable that builds and shows the upgrade prompt on the UI thread. It uses
 * manager.updateMessage as the body, UpgradeClickListener on the positive button and
 * LaterClickListener on the negative one, and keeps the dialog in manager.upgradeDialog.
 */
package com.raldador.app.update;

final class ShowUpdateDialogRunnable
	implements Runnable
{

	ShowUpdateDialogRunnable(UpdateManager updatemanager)
	{
		manager = updatemanager;
	}

	public final void run()
	{
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(manager.context);
		builder.setTitle("\u53D1\u73B0\u65B0\u7248\u672C\uFF0C\u662F\u5426\u8981\u5347\u7EA7\uFF1F");
		builder.setMessage(manager.updateMessage);
		builder.setPositiveButton("\u5347\u7EA7", new UpgradeClickListener(manager));
		builder.setNegativeButton("\u4EE5\u540E\u518D\u8BF4", new LaterClickListener(manager));
		manager.upgradeDialog = builder.create();
		manager.upgradeDialog.show();
	}

	final UpdateManager manager;
}
