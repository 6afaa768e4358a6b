// Small replacement for the Emojicon library's OnEmojiconBackspaceClickedListener under its obfuscated name, written from this app's calls.
package github.ankushsachdeva.emojicon;

public interface q {

	/** The popup's backspace button was tapped. */
	void a();
}
