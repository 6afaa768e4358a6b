// Small replacement for the Emojicon library's OnEmojiconClickedListener, written from this app's calls.
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public interface OnEmojiconClickedListener {

	/** An emoji in the popup was tapped. */
	void onEmojiconClicked(Emojicon emojicon);
}
