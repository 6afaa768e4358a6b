/*
 * Callback interface reporting that a download, identified by its name, has finished.
 */
package cn.raldador.app.download;

public abstract interface DownloadCompleteListener {

	public abstract void onFinished(String name);

}
