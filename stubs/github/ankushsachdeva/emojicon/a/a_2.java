// Small replacement for the Emojicon library's Emojicon (one emoji) under its obfuscated name, written from this app's calls.
package github.ankushsachdeva.emojicon.a;

public class a_2 {
	private final String emoji;

	public a_2(String emoji) {
		this.emoji = emoji;
	}

	/** The emoji's text. */
	public String a() {
		return emoji;
	}
}
