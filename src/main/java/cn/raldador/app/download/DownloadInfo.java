/*
 * Plain holder for one download's key, file name, status, URL, total and downloaded byte counts,
 * save path and temporary path, read and written only through its getters and setters.
 * DownloadThread fetches it from the DAO's downloading map and writes its running byte count back
 * into it.
 */
package cn.raldador.app.download;

/**
 * 文件的信息数据
 */
public final class DownloadInfo {
	private String key;
	private String fileName;
	private int status;
	private String url;
	/**
	 * Sizes are ints, so byte counts are bounded by Integer.MAX_VALUE.
	 */
	private int totalSize;
	private int downloaded;
	private String savePath;
	private String tempPath;

	public DownloadInfo() {
	}

	/**
	 * Starts the downloaded count at zero; status keeps the int default of 0 because this
	 * constructor never assigns it.
	 */
	public DownloadInfo(String fileName, String tempPath, String url, int totalSize, String savePath, String key) {
		this.fileName = fileName;
		this.url = url;
		this.totalSize = totalSize;
		this.downloaded = 0;
		this.savePath = savePath;
		this.tempPath = tempPath;
		this.key = key;
	}

	public final String getKey() {
		return key;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setSavePath(String path) {
		this.savePath = path;
	}

	public final String getSavePath() {
		return savePath;
	}

	public final void setTotalSize(int size) {
		this.totalSize = size;
	}

	public final void setFileName(String filename) {
		this.fileName = filename;
	}

	public final int getStatus() {
		return status;
	}

	public final void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public final void setTempPath(String path) {
		this.tempPath = path;
	}

	public final String getFileName() {
		return fileName;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTempPath() {
		return tempPath;
	}

	public final String getUrl() {
		return url;
	}

	public final int getTotalSize() {
		return totalSize;
	}

	/**
	 * @return the downloaded
	 */
	public final int getDownloaded() {
		return downloaded;
	}

}
