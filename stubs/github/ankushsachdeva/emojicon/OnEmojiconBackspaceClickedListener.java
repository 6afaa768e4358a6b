// Small replacement for the Emojicon library's OnEmojiconBackspaceClickedListener, written from this app's calls.
package github.ankushsachdeva.emojicon;

import android.view.View;

public interface OnEmojiconBackspaceClickedListener {

	/** The popup's backspace button was tapped. */
	void onEmojiconBackspaceClicked(View v);
}
