// Small replacement for the Emojicon library's OnEmojiconClickedListener under its obfuscated name, written from this app's calls.
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.a.a_2;

public interface f {

	/** An emoji in the popup was tapped. */
	void a(a_2 emojicon);
}
