package cn.raldador.app.download;

public abstract interface ThreadProgressListener {

	/**
	 * Receives the task key, the bytes downloaded so far, the length of the last read and the file size.
	 */
	public abstract void onThreadProgress(String key, int downloaded, int lastRead, int size);

}
