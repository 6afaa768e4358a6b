// Small replacement for the Emojicon library's EmojiconsPopup (emoji picker popup), written from this app's calls.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

/**
 * A popup at the bottom of the screen with a grid of emoji and a backspace button. It takes no
 * focus, so the text field being edited keeps it.
 */
public class EmojiconsPopup extends PopupWindow {
	/**
	 * One fixed page of 56 emoji; the library's popup pages through several emoji categories with
	 * tabs and keeps a recents page.
	 */
	private static final int[] EMOJI = {
			0x1F604, 0x1F603, 0x1F600, 0x1F60A, 0x263A, 0x1F609, 0x1F60D,
			0x1F618, 0x1F61A, 0x1F61C, 0x1F61D, 0x1F633, 0x1F601, 0x1F614,
			0x1F60C, 0x1F612, 0x1F61E, 0x1F623, 0x1F622, 0x1F602, 0x1F62D,
			0x1F62A, 0x1F625, 0x1F630, 0x1F605, 0x1F613, 0x1F629, 0x1F62B,
			0x1F628, 0x1F631, 0x1F620, 0x1F621, 0x1F624, 0x1F616, 0x1F606,
			0x1F60B, 0x1F637, 0x1F60E, 0x1F634, 0x1F632, 0x1F608, 0x1F47F,
			0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x270C, 0x1F44C,
			0x2764, 0x1F494, 0x1F339, 0x1F381, 0x1F389, 0x2600, 0x1F319 };

	private final View rootView;
	private OnEmojiconClickedListener clickListener;
	private OnEmojiconBackspaceClickedListener backspaceListener;

	public EmojiconsPopup(View rootView, Context context) {
		super(context);
		this.rootView = rootView;
		final float density = context.getResources().getDisplayMetrics().density;

		String[] emoji = new String[EMOJI.length];
		for (int n = 0; n < EMOJI.length; n++) {
			emoji[n] = new String(Character.toChars(EMOJI[n]));
		}
		GridView grid = new GridView(context);
		grid.setNumColumns(7);
		grid.setAdapter(new ArrayAdapter<String>(context, 0, emoji) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView cell = (TextView) convertView;
				if (cell == null) {
					cell = new TextView(getContext());
					cell.setGravity(Gravity.CENTER);
					cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
					cell.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
				}
				cell.setText(getItem(position));
				return cell;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (clickListener != null) {
					clickListener.onEmojiconClicked(new Emojicon((String) parent.getItemAtPosition(position)));
				}
			}
		});

		ImageButton backspace = new ImageButton(context);
		backspace.setImageResource(android.R.drawable.ic_input_delete);
		backspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (backspaceListener != null) {
					backspaceListener.onEmojiconBackspaceClicked(v);
				}
			}
		});

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.END);
		content.addView(backspace, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		content.addView(grid, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(content);
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		// A fixed 250 dp; the library sizes the popup to the soft keyboard's height through
		// setSizeForSoftKeyboard.
		setHeight((int) (250 * density));
		setBackgroundDrawable(new ColorDrawable(0xFFEEEEEE));
		setFocusable(false);
	}

	/** Sets the listener told about a tapped emoji. */
	public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
		clickListener = listener;
	}

	/** Sets the listener told about the backspace button. */
	public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
		backspaceListener = listener;
	}

	/** Hides the soft keyboard and shows the popup at the bottom of the root view. */
	public void showAtBottom() {
		// The library's showAtBottom only shows the popup at the bottom; hiding the soft keyboard
		// first is this stub's own step.
		InputMethodManager imm = (InputMethodManager) rootView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}
}
