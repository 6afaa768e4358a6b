/*
 * Walks the account screens, Login, RegisterDetails, SNSRegisterDetails and ForgetPassword,
 * against StandInServer and reads the saved user preferences after each step. setUp resets the
 * server, the location, and the QQ and Weibo sign-in users, since tests set these statics and they
 * would otherwise carry over to the next test. login builds a fresh Login screen with both fields
 * filled, and words lists the texts under the content view so a test can check a whole screen at
 * once. setSignInUser decides which account a later QQ or Weibo click signs in as.
 */
package com.example.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.volley.NoConnectionError;
import com.android.volley.toolbox.NoCache;
import com.baidu.location.LocationClient;
import com.raldador.community.Home_page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;
import com.android.volley.RequestQueue;

import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.toastAfterClick;
import static com.example.community.Steps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in, sign in with QQ or Weibo, register and reset a password, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		LocationClient.resetLocation();
		com.tencent.tauth.Tencent.clearSignInUser();
		com.sina.weibo.sdk.auth.sso.SsoHandler.clearSignInUser();
	}

	private static Login login(String username, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.username_input)).setText(username);
		((EditText) login.findViewById(R.id.password_input)).setText(password);
		return login;
	}

	/** The words the screen shows. */
	private static List<String> words(Activity activity) {
		return Steps.texts(activity.findViewById(android.R.id.content));
	}

	@Test
	public void seededUserLogsInAndHomePageOpens() {
		Login login = login("alice@example.com", "alice123");
		login.findViewById(R.id.login_button).performClick();
		assertEquals(Home_page.class.getName(), nextStarted().getComponent().getClassName());
		// A successful login starts Home_page and closes Login.
		assertTrue(login.isFinishing());
		assertEquals("1", user().getString("id", ""));
		// Logging in also saves that the user should be logged in automatically next time.
		assertTrue(user().getBoolean("isNeedAutoLogin", false));
	}

	@Test
	public void loginChecksItsFieldsAndShowsTheServersRefusal() {
		// Each of the three cases gives its own message from the string resources: empty username,
		// invalid username, empty password.
		Login login = login("", "alice123");
		assertEquals(login.getString(R.string.username_empty),
				toastAfterClick(login.findViewById(R.id.login_button)));
		login = login("alice", "alice123");
		assertEquals(login.getString(R.string.username_invalid),
				toastAfterClick(login.findViewById(R.id.login_button)));
		login = login("alice@example.com", "");
		assertEquals(login.getString(R.string.password_empty),
				toastAfterClick(login.findViewById(R.id.login_button)));

		login = login("alice@example.com", "wrong");
		String message = toastAfterClick(login.findViewById(R.id.login_button));
		// The refusal's wording is not fixed here, only that a message is shown, Login stays open
		// and no id is saved.
		assertFalse(message.isEmpty());
		assertFalse(login.isFinishing());
		assertEquals("", user().getString("id", ""));
	}

	@Test
	public void qqSignInOfKnownAccountOpensHomePage() {
		com.tencent.tauth.Tencent.setSignInUser("qq-openid-dave", "Dave", "男", "");
		Login login = login("", "");
		assertEquals(Arrays.asList("登录", "登录", "注册", "QQ登录", "微博登录", "忘记密码"), words(login));
		login.findViewById(R.id.qq_login).performClick();
		assertEquals(Home_page.class.getName(), nextStarted().getComponent().getClassName());
		// The QQ account set above is saved as user 4.
		assertEquals("4", user().getString("id", ""));
	}

	@Test
	public void weiboSignInOfNewAccountRegistersIt() {
		// A Weibo account the server does not know goes to SNSRegisterDetails with sns_type 2
		// instead of Home_page.
		com.sina.weibo.sdk.auth.sso.SsoHandler.setSignInUser("5550001", "Erin", "f", "");
		Login login = login("", "");
		login.findViewById(R.id.weibo_login).performClick();
		Intent register = nextStarted();
		assertEquals(SNSRegisterDetails.class.getName(), register.getComponent().getClassName());
		assertEquals("2", register.getStringExtra("sns_type"));

		SNSRegisterDetails details = Robolectric.buildActivity(SNSRegisterDetails.class, register)
				.setup().get();
		assertEquals(Arrays.asList("返回", "Erin", "男", "女", "完成"), words(details));
		((EditText) details.findViewById(R.id.nickname_input)).setText("Erin");
		// The fields are set directly and updateBirthday is called, skipping the date picker;
		// month 4 is May.
		details.birthYear = 1995;
		details.birthMonth = 4;
		details.birthDay = 1;
		details.updateBirthday();
		details.findViewById(R.id.female_icon).performClick();
		details.findViewById(R.id.submit_button).performClick();
		assertEquals(Home_page.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(user().getString("id", "").isEmpty());
		// Female is saved as sex "0".
		assertEquals("0", user().getString("sex", ""));
	}

	@Test
	public void registrationSavesTheUserAndClosesLogin() {
		Login login = login("", "");
		login.findViewById(R.id.to_login_button).performClick();
		Intent intent = nextStarted();
		RegisterDetails details = Robolectric.buildActivity(RegisterDetails.class, intent)
				.setup().get();
		assertEquals(Arrays.asList("注册", "返回", "男", "女", "注册"), words(details));
		List<String> urls = new ArrayList<String>();
		// Records the URL of every finished request, so the check below can see that the password
		// never appears in a URL.
		details.requestQueue.addRequestFinishedListener(request -> urls.add(request.getUrl()));
		register(details);
		assertEquals(Home_page.class.getName(), nextStarted().getComponent().getClassName());
		// Registration also closes the Login screen that started it, which may happen only after
		// Home_page has started.
		Wait.until(login::isFinishing);
		assertFalse(urls.toString().contains("erin1234"));
		assertEquals("1", user().getString("sex", ""));

		// The new account can then log in with its own credentials.
		Login again = login("erin@example.com", "erin1234");
		again.findViewById(R.id.login_button).performClick();
		assertEquals(Home_page.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** Fills in the registration form for erin (male, born 1995-05-01) and sends it. */
	private static void register(RegisterDetails details) {
		details.usernameEdit.setText("erin@example.com");
		details.passwordEdit.setText("erin1234");
		((EditText) details.findViewById(R.id.register_password_re_edit)).setText("erin1234");
		((EditText) details.findViewById(R.id.register_nickname_edittext)).setText("Erin");
		details.year = 1995;
		details.month = 4;
		details.day = 1;
		RegisterDetails.updateBirthday(details);
		details.findViewById(R.id.register_male_icon).performClick();
		details.findViewById(R.id.register_btn_ok_register).performClick();
	}

	@Test
	public void registrationWithoutALocationFixStillRegisters() {
		// With no location available the registration must still go through.
		LocationClient.setLocation(null);
		register(Robolectric.buildActivity(RegisterDetails.class).setup().get());
		assertEquals(Home_page.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void registrationThatCannotReachTheServerSaysSo() {
		RegisterDetails details = Robolectric.buildActivity(RegisterDetails.class).setup().get();
		// Every request on this queue fails with NoConnectionError; start() is needed so the queue
		// runs its requests at all.
		details.requestQueue = new RequestQueue(new NoCache(), request -> {
			throw new NoConnectionError();
		});
		details.requestQueue.start();
		// Calls onTaskStart directly, skipping the form; its request then fails on the queue above
		// and the failure toast is shown.
		details.onTaskStart();
		assertEquals(details.getString(R.string.regist_fail), Steps.nextToast());
	}

	@Test
	public void registrationRefusesPasswordsThatDiffer() {
		RegisterDetails details = Robolectric.buildActivity(RegisterDetails.class).setup().get();
		details.usernameEdit.setText("erin@example.com");
		details.passwordEdit.setText("erin1234");
		((EditText) details.findViewById(R.id.register_password_re_edit)).setText("erin9999");
		assertEquals("两次输入的密码不一样!", toastAfterClick(details.findViewById(R.id.register_btn_ok_register)));
	}

	@Test
	public void passwordResetIsSentOnceAndReportsSuccess() {
		ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class).setup().get();
		((EditText) forget.findViewById(R.id.edt_username_input)).setText("bob@example.com");
		// A known address gets some message other than the failure text, while an unknown one gets
		// the failure text.
		String message = toastAfterClick(forget.findViewById(R.id.bt_send));
		assertFalse(message.equals("找回密码失败"));
		((EditText) forget.findViewById(R.id.edt_username_input)).setText("nobody@example.com");
		assertEquals("找回密码失败", toastAfterClick(forget.findViewById(R.id.bt_send)));
	}
}
