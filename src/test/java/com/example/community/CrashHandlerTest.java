/*
 * Checks that the app's crash handler reports an uncaught exception from any thread to
 * StandInServer's error log and then passes the same Throwable to the default handler that was
 * installed before its init call. setUp starts and empties the server, signs in user 1, and only
 * then saves the current default handler. tearDown puts that saved handler back, so the recording
 * handler installed here does not carry over to later tests in the same JVM.
 */
package com.example.community;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** CrashHandler: an uncaught exception goes to the server's error log, then to the handler before it. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	/**
	 * The default handler as found after sign-in, restored in tearDown.
	 */
	private Thread.UncaughtExceptionHandler saved;

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Steps.signIn("1", "Alice");
		saved = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(saved);
	}

	@Test
	public void uncaughtExceptionIsReportedThenHandedToThePreviousHandler() throws Exception {
		// MyApplication set it up when the app started
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// This recorder must be the default before init runs, because the test expects init to
		// hand crashes on to whatever handler is the default at that moment.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				handedOn.add(ex);
			}
		});
		// as MyApplication does, now with a previous handler the test can see
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		// The report starts with "class name:" followed by this static value, as the final
		// assertion checks.
		CrashHandler.className = "Topic";
		Thread crashing = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("boom");
			}
		});
		crashing.start();
		// The 20 s cap means a hanging handler lets the test go on and fail on the counts instead
		// of blocking the run.
		crashing.join(20000);

		assertEquals(1, handedOn.size());
		assertEquals("boom", handedOn.get(0).getMessage());
		// Exactly one log entry: a second report for the same crash would fail here.
		JSONArray logs = new JSONArray(StandInServer.errorLogs());
		assertEquals(1, logs.length());
		JSONObject log = logs.getJSONObject(0);
		assertEquals("1", log.getString("uid"));
		assertEquals("android", log.getString("os"));
		assertTrue(log.getString("exception"), log.getString("exception").startsWith(
				"class name:Topic<br>boom<br>java.lang.IllegalStateException: boom"));
	}
}
