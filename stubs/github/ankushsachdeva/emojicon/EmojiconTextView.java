// Small replacement for the Emojicon library's EmojiconTextView (a TextView showing emoji text), written from this app's calls.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The platform's emoji font draws the emoji, so a plain TextView does the work. */
public class EmojiconTextView extends TextView {

	public EmojiconTextView(Context context) {
		super(context);
	}

	/**
	 * Unlike the library, no emoji size attribute is read from attrs.
	 */
	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
