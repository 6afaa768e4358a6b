package cn.raldador.app;

public final class IconResIds {
	/**
	 * Hard-coded ids must match the generated resource table. Regenerating resources can shift
	 * them.
	 */
	public static final int homeIcon = 2130838576, 
			courseIcon = 2130838858,
			mallIcon = 2130838861;
}
