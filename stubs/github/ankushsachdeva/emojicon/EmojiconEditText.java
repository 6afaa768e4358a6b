// Small replacement for the Emojicon library's EmojiconEditText (an EditText taking emoji text), written from this app's calls.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The platform's emoji font draws the emoji, so a plain EditText does the work. */
public class EmojiconEditText extends EditText {

	public EmojiconEditText(Context context) {
		super(context);
	}

	/**
	 * Unlike the library, no emoji size attribute is read from attrs.
	 */
	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
