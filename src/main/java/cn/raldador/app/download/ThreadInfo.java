/*
 * Holds one thread's share of a download: the byte range from startPos to endPos, how much of it
 * is complete, and the file's url, name, display name and subject id. Every field is fixed at
 * construction except endPos, which setEndPos can change later.
 */
package cn.raldador.app.download;

/**
 * 线程的下载信息，对应download_info表的一行
 */
public final class ThreadInfo {
	private int threadId;
	private int startPos;
	private int endPos;
	/**
	 * completeSize has no setter, so recording more progress means building a new ThreadInfo.
	 */
	private int completeSize;
	private String url;
	private String name;
	private String showName;
	private String subjectId;

	public ThreadInfo(int threadId, int startPos, int endPos, int completeSize,
			String url, String name, String showName, String subjectId) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.completeSize = completeSize;
		this.url = url;
		this.name = name;
		this.showName = showName;
		this.subjectId = subjectId;
	}

	public final int getThreadId() {
		return threadId;
	}

	public final int getStartPos() {
		return startPos;
	}

	public final int getEndPos() {
		return endPos;
	}

	public final void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	public final int getCompleteSize() {
		return completeSize;
	}

	public final String getUrl() {
		return url;
	}

	public final String getName() {
		return name;
	}

	public final String getShowName() {
		return showName;
	}

	public final String getSubjectId() {
		return subjectId;
	}

}
