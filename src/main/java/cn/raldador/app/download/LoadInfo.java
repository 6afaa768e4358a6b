/*
 * Bundles a file size, completed count and URL; toString reports size, completed count and the
 * separate urlString field, which neither constructor sets.
 */
package cn.raldador.app.download;

/**
 * 下载信息类
 */
public final class LoadInfo {
	public int fileSize;
	private int complete;
	private String url;
	private String urlString;

	public LoadInfo() {
	}

	public LoadInfo(int fileSize, int complete, String url) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.url = url;
	}

	@Override
	public final String toString() {
		return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete + ", urlstring=" + urlString + "]";
	}

}
