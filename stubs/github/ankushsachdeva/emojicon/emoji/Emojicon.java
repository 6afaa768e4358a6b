// Small replacement for the Emojicon library's Emojicon (one emoji), written from this app's calls.
package github.ankushsachdeva.emojicon.emoji;

public class Emojicon {
	private final String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	/** The emoji's text. */
	public String getEmoji() {
		return emoji;
	}
}
