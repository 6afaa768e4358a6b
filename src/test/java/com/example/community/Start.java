/*
 * Runs the app as a launcher would inside Robolectric and reports where it ends up. It launches
 * the entry activity, then repeatedly runs the main looper and polls for an activity the app
 * started, launching each one it finds. When none comes, it makes one scripted move through act,
 * stopping when act has nothing left or after ten rounds. The final activity's visible texts are
 * printed and its decor view is drawn to a PNG. The RealTabHost classes are registered as shadows
 * through @Config.
 */
package com.example.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host, Robolectric, as the launcher does: the entry activity (property
 * start.entry) with ACTION_MAIN and CATEGORY_LAUNCHER, then every activity that the app starts,
 * letting time pass as on a device. Prints the screen then shown with its visible texts and writes
 * target/screen.png. The stand-in server (stubs/server) starts first. Run with: mvn -Pstart test
 * Optional, as a person would: -Dstart.login=user/password types these into the login screen and
 * taps its login button; -Dstart.tap=text then taps the view showing that text (e.g. 社区).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class,
		RealTabHost.Group.class, RealTabHost.Sandbox.class })
public class Start {

	@Test
	public void start() throws Exception {
		// The server starts first so that the screens' first requests find it.
		server.StandInServer.start();
		String entry = System.getProperty("start.entry",
				"com.raldador.community.SplashScreen");
		Intent intent = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), entry);
		Activity shown = launch(intent);
		// At most ten screen changes or moves, so a run ends even if the app keeps starting
		// screens.
		for (int step = 0; step < 10; step++) {
			ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
			Intent next = null;
			// Up to 60 polls with 50 ms of real sleep each, about 3 s in all, give background
			// threads time to answer, while each poll runs 100 ms of the looper's clock.
			for (int wait = 0; wait < 60 && next == null; wait++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next != null) {
				shown = launch(next);
			} else if (!act(shown)) {
				break;
			}
		}
		System.out.println("Shown: " + shown.getClass().getName());
		print(shown.getWindow().getDecorView(), "  ");
		View root = shown.getWindow().getDecorView();
		// Both sides are kept at 1 pixel or more, since Bitmap.createBitmap rejects a zero size,
		// as with a window that was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1),
				Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + png.getAbsolutePath());
	}

	// Read once when the class loads; act clears each after use, so each move happens at most once
	// per run.
	private static String login = System.getProperty("start.login", "");
	private static String tap = System.getProperty("start.tap", "");

	/** Types the login or taps the asked text once, as a person would; false when nothing is left. */
	private static boolean act(Activity shown) {
		if (shown instanceof Login && login.contains("/")) {
			// The limit of 2 keeps any further slash as part of the password.
			String[] parts = login.split("/", 2);
			((TextView) shown.findViewById(R.id.username_input)).setText(parts[0]);
			((TextView) shown.findViewById(R.id.password_input)).setText(parts[1]);
			shown.findViewById(R.id.login_button).performClick();
			login = "";
			return true;
		}
		if (!tap.isEmpty()) {
			java.util.ArrayList<View> found = new java.util.ArrayList<View>();
			shown.getWindow().getDecorView().findViewsWithText(found, tap,
					View.FIND_VIEWS_WITH_TEXT);
			// Cleared before the check, so a text that was not found is not searched for again.
			tap = "";
			if (!found.isEmpty()) {
				System.out.println("Tapped: " + ((TextView) found.get(0)).getText());
				found.get(0).performClick();
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws Exception {
		// Loads the class named by the intent's component and builds it through create, start and
		// resume with that intent.
		Class<? extends Activity> type = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		System.out.println("Started: " + type.getName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// A text view with no text shows its hint in brackets instead.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "(" + text.getHint() + ")";
			System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
		} else if (view instanceof ImageView && view.getContentDescription() != null) {
			System.out.println(indent + "ImageView: " + view.getContentDescription());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children print at the same indent, so the output is a flat list.
				print(group.getChildAt(i), indent);
			}
		}
	}
}
