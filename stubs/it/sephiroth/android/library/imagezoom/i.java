// Small replacement for the ImageViewTouch library's DisplayType under its obfuscated name, written from this app's calls.
package it.sephiroth.android.library.imagezoom;

public enum i {
	/** The image at its own size, centred. */
	NONE,
	/** The image scaled to fit the view, centred. */
	FIT_TO_SCREEN
}
