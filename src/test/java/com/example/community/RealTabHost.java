/*
 * Shadow classes with no bodies, registered only so they take the place of Robolectric's built-in
 * shadows of the same framework classes. Group extends ShadowActivity and Activity extends Group,
 * following the framework chain in which TabActivity extends ActivityGroup extends Activity, so
 * the activity shadow's behaviour still applies to both.
 */
package com.example.community;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own tab code run under Robolectric. Robolectric's built-in shadows of
 * TabHost, TabHost.TabSpec, TabActivity and ActivityGroup replace addTab and friends with
 * bookkeeping, so a TabActivity's tabs never start their activities. These shadows add no
 * methods of their own and so take the built-in ones' place: TabHost.addTab then starts each tab's
 * activity through the LocalActivityManager (ActivityThread.startActivityNow), as on a device.
 * The one method they do replace is the SDK-sandbox check in ActivityThread.performLaunchActivity,
 * which needs a system context Robolectric does not have; no tab activity is a sandbox activity.
 * Use on a test class with
 * {@code @Config(shadows = { RealTabHost.class, RealTabHost.Spec.class,
 * RealTabHost.Activity.class, RealTabHost.Group.class, RealTabHost.Sandbox.class })}.
 */
@SuppressWarnings("deprecation")
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Activity extends Group {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	/**
	 * className with isInAndroidSdk = false lets the shadow target a class that is not part of the
	 * public SDK.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Returning false for every intent makes each launch an ordinary activity launch, so
			// the system-context lookup is never reached.
			return false;
		}
	}
}
