/*
 * Fills the Change_password form for alice and submits it, checking the toast, the loading view
 * and which password the server then accepts. fill builds a fresh screen each time, so one test
 * can try several inputs in turn. loginRet asks the server to log alice in and returns its ret
 * field, "1" when the password is accepted and "0" when it is not. That is how each test sees
 * whether the change was stored.
 */
package com.community.wode;

import android.view.View;
import android.widget.EditText;

import com.example.community.R;
import com.example.community.Steps;
import com.example.community.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static com.example.community.Steps.server;
import static com.example.community.Steps.toastAfterClick;
import static org.junit.Assert.assertEquals;

/** Changing one's password (Change_password). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Steps.logIn("alice@example.com", "alice123");
	}

	private static Change_password fill(String old, String fresh, String again) {
		Change_password screen = Robolectric.buildActivity(Change_password.class).setup().get();
		((EditText) screen.findViewById(R.id.old_password)).setText(old);
		((EditText) screen.findViewById(R.id.new_password)).setText(fresh);
		((EditText) screen.findViewById(R.id.confirm_password)).setText(again);
		return screen;
	}

	private static String loginRet(String password) {
		return server("login_android", "username=alice@example.com&password=" + password).optString("ret");
	}

	private static void loadingHides(Change_password screen) {
		// The loading view must be hidden again once the request ends, whatever its outcome.
		Wait.until(() -> screen.findViewById(R.id.loading_view).getVisibility() == View.GONE);
	}

	@Test
	public void newPasswordReplacesTheOldOneOnTheServer() {
		Change_password screen = fill("alice123", "alice456", "alice456");
		assertEquals("修改密码成功", toastAfterClick(screen.findViewById(R.id.submit_button)));
		loadingHides(screen);
		// Afterwards only the new password logs in; the old one is refused.
		assertEquals("1", loginRet("alice456"));
		assertEquals("0", loginRet("alice123"));
	}

	@Test
	public void passwordWithAmpersandPlusAndSpaceIsKeptWhole() {
		// The characters &, + and space have meaning in form-encoded bodies, so this checks the
		// value reaches the store unchanged.
		Change_password screen = fill("alice123", "a&b+c d", "a&b+c d");
		assertEquals("修改密码成功", toastAfterClick(screen.findViewById(R.id.submit_button)));
		assertEquals("a&b+c d", Steps.storedUser("1", "password"));
	}

	@Test
	public void differingPasswordsAndAWrongOldPasswordChangeNothing() {
		Change_password screen = fill("alice123", "alice456", "alice789");
		assertEquals("两次输入的密码不一样!", toastAfterClick(screen.findViewById(R.id.submit_button)));
		// The mismatch is reported without the loading view ever being left shown.
		assertEquals(View.GONE, screen.findViewById(R.id.loading_view).getVisibility());

		screen = fill("wrong", "alice456", "alice456");
		assertEquals("原密码错误", toastAfterClick(screen.findViewById(R.id.submit_button)));
		loadingHides(screen);
		// A wrong old password leaves alice's password as it was.
		assertEquals("1", loginRet("alice123"));
	}

	@Test
	public void withoutANetworkTheFormIsLeftUncovered() {
		Change_password screen = fill("alice123", "alice456", "alice456");
		// The network goes away after the form is filled and before the tap.
		Steps.offline();
		assertEquals("网络未连接", toastAfterClick(screen.findViewById(R.id.submit_button)));
		loadingHides(screen);
	}
}
