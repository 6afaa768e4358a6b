package cn.raldador.app;

public final class IconResIds {
	/**
	 * Hard-coded ids must match the generated resource table. Regenerating resources can shift
	 * them.
	 */
	public static final int homeIcon = 2130838576, 
			courseIcon = 2130838858,
			mallIcon = 2130838861;

	/** Placeholders: product image (ProductAdapter), "我的下载" tab (MainTab), player image (MyMediaPlayer). */
	public static final int defaultIcon = com.example.community.R.drawable.default_icon,
			downloadIcon = com.example.community.R.drawable.download_icon,
			defaultImage = com.example.community.R.drawable.default_image;
}
