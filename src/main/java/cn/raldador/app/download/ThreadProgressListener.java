package cn.raldador.app.download;

public abstract interface ThreadProgressListener {

	/**
	 * Receives the task key, the thread id, and the current and size values for that thread.
	 */
	public abstract void onThreadProgress(String key, int threadId, int current, int size);

}
