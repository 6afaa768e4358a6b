package cn.raldador.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.community.RealTabHost;
import com.example.community.Steps;
import com.example.community.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.maxwin.view.XListView;

import server.StandInServer;

import static cn.raldador.app.CourseFixture.click;
import static cn.raldador.app.CourseFixture.message;
import static cn.raldador.app.CourseFixture.shown;
import static cn.raldador.app.CourseFixture.shownDialog;
import static cn.raldador.app.CourseFixture.videos;
import static cn.raldador.app.CourseFixture.waitForRow;
import static com.example.community.SectionTesting.moreFooter;
import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.pullDown;
import static com.example.community.Steps.row;
import static com.example.community.Steps.scrollToEnd;
import static com.example.community.Steps.shows;
import static com.example.community.Steps.text;
import static com.example.community.Steps.toastAfterClick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course module (星光课堂) against the stand-in server: its home with two tabs, the course list,
 * its help page, a course's videos and buying a course.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class,
		RealTabHost.Group.class, RealTabHost.Sandbox.class, CourseTest.PostedWebView.class })
public class CourseTest {

	/** Keeps what WebView.postUrl was given, which Robolectric's WebView drops. */
	@Implements(WebView.class)
	public static class PostedWebView extends ShadowWebView {
		String postedUrl;
		byte[] postedData;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			postedUrl = url;
			postedData = data;
		}
	}

	@Before
	public void setUp() throws Exception {
		CourseFixture.setUp();
	}

	@After
	public void tearDown() {
		CourseFixture.tearDown();
	}

	private static MainTab courseHome() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(MainTab.class, launch).setup().get();
	}

	private static int videoRows(XListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	// ---- 1. course home ----------------------------------------------------------------------

	@Test
	public void courseHomeShowsTheCoursesAndMyDownloadsTabs() {
		MainTab home = courseHome();
		TabWidget tabs = home.getTabWidget();
		assertEquals(2, tabs.getTabCount());
		assertTrue(shows(tabs.getChildTabViewAt(0), "课程"));
		assertTrue(shows(tabs.getChildTabViewAt(1), "我的下载"));

		assertTrue(home.getCurrentActivity() instanceof KeCheng);
		ListView courses = (ListView) home.getCurrentActivity().findViewById(ViewIds.courseList);
		assertNotNull(waitForRow(courses, "街舞入门"));
		assertTrue(courses.isShown());

		tabs.getChildTabViewAt(1).performClick();
		assertTrue(home.getCurrentActivity() instanceof Download);
		assertTrue(home.getCurrentActivity().findViewById(ViewIds.downloadingTab).isShown());
		assertFalse(courses.isShown());
	}

	@Test
	public void backOnTheCourseHomeAsksBeforeLeaving() {
		MainTab home = courseHome();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = shownDialog();
		assertEquals("确定退出星光课堂？", message(ask));
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ask.isShowing());
		assertFalse(home.isFinishing());

		ShadowAlertDialog.reset();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
	}

	@Test
	public void courseHomeShowsADownloadsError() {
		courseHome();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
		Subcategory videos = videos("201", "30");
		View free = waitForRow(videos.listView, "第1课 基本步伐");
		String toast = toastAfterClick(free.findViewById(ViewIds.buyFreeButton));
		assertEquals("SD卡存储空间不足", toast);
		assertEquals(0, CourseFixture.downloaded(CourseFixture.FREE_VIDEO).length());
	}

	// ---- 2. courses --------------------------------------------------------------------------

	@Test
	public void coursesShowTheirPricesAndOpenTheirVideos() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear()
				.commit();
		KeCheng courses = Robolectric.buildActivity(KeCheng.class).setup().get();
		ListView list = (ListView) courses.findViewById(ViewIds.courseList);
		View dance = waitForRow(list, "街舞入门");
		assertEquals("零基础街舞课程", text(dance, ViewIds.descriptionText));
		assertEquals("价格: ￥30", text(dance, ViewIds.priceText));
		assertEquals("价格: 免费", text(waitForRow(list, "摄影基础"), ViewIds.priceText));
		assertEquals("课程", text(courses.getWindow().getDecorView(), ViewIds.titleText));
		// getkey's key is kept where every request of the module reads it
		assertFalse(PreferenceManager.getDefaultSharedPreferences(courses).getString("key_from_server", "")
				.isEmpty());
		Wait.until(() -> !shown(courses.findViewById(ViewIds.loadingLayout)));

		list.performItemClick(dance, list.getPositionForView(dance), 0);
		Intent open = nextStarted();
		assertEquals(Subcategory.class.getName(), open.getComponent().getClassName());
		assertEquals("201", open.getStringExtra("tid"));
		assertEquals("30", open.getStringExtra("price"));
	}

	@Test
	public void pullingTheCoursesDownLoadsThemOnceTheNetworkIsBack() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ShadowToast.reset();
		KeCheng courses = Robolectric.buildActivity(KeCheng.class).setup().get();
		Wait.until(() -> "网络异常，请检查!".equals(ShadowToast.getTextOfLatestToast()));
		ListView list = (ListView) courses.findViewById(ViewIds.courseList);
		assertNull(row(list, "街舞入门"));

		shadowOf(connectivity).setActiveNetworkInfo(online);
		pullDown(list);
		assertNotNull(waitForRow(list, "街舞入门"));
	}

	@Test
	public void aRefusedCourseListHidesTheLoadingView() {
		KeCheng courses = Robolectric.buildActivity(KeCheng.class).setup().get();
		View loading = courses.findViewById(ViewIds.loadingLayout);
		waitForRow((ListView) courses.findViewById(ViewIds.courseList), "街舞入门");
		Wait.until(() -> !shown(loading));
		// a refresh shows the loading view, and the server answers it with an error
		loading.setVisibility(View.VISIBLE);
		new CourseListHandler(courses).a("{\"ret\":\"0\",\"msg\":\"验证失败\"}");
		assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
		Wait.until(() -> !shown(loading));
	}

	@Test
	public void helpOpensTheHelpPage() {
		KeCheng courses = Robolectric.buildActivity(KeCheng.class).setup().get();
		courses.findViewById(ViewIds.helpButton).performClick();
		Intent open = nextStarted();
		assertEquals(GetHelp.class.getName(), open.getComponent().getClassName());

		GetHelp help = Robolectric.buildActivity(GetHelp.class, open).setup().get();
		WebView page = (WebView) help.findViewById(ViewIds.helpWebView);
		Wait.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h2>帮助</h2>"));
		Wait.until(() -> !shown(help.findViewById(ViewIds.loadingLayout)));
		help.findViewById(ViewIds.backButton).performClick();
		assertTrue(help.isFinishing());
	}

	// ---- 3. a course's videos ----------------------------------------------------------------

	@Test
	public void courseVideosFillTheirRows() {
		Subcategory videos = videos("201", "30");
		TextView buy = (TextView) videos.findViewById(ViewIds.buy_button);
		assertEquals("购买(￥30)", buy.getText().toString());
		assertTrue(shown(buy));

		View free = waitForRow(videos.listView, "第1课 基本步伐");
		assertEquals(CourseFixture.FREE_VIDEO, text(free, ViewIds.fileNameText));
		assertEquals(CourseFixture.FREE_VIDEO_URL, text(free, ViewIds.downloadText));
		assertEquals("301", text(free, ViewIds.subjectIdText));
		assertTrue(shown(free.findViewById(ViewIds.buyFreeButton)));
		assertFalse(shown(free.findViewById(ViewIds.buyButton)));
		assertFalse(shown(free.findViewById(ViewIds.playButton)));
		View paid = waitForRow(videos.listView, "第2课 律动");
		assertEquals("302", text(paid, ViewIds.subjectIdText));
		assertTrue(shown(paid.findViewById(ViewIds.buyButton)));
		assertFalse(shown(paid.findViewById(ViewIds.buyFreeButton)));
		assertEquals(2, videoRows(videos.listView));
		assertNull(moreFooter(videos.listView));
		Wait.until(() -> !shown(videos.findViewById(ViewIds.loading_layout)));

		assertFalse(shown(videos("202", "0").findViewById(ViewIds.buy_button)));
	}

	@Test
	public void aLongCourseLoadsMoreVideosPageByPageAndRefreshesFromTheFirst() {
		Subcategory videos = videos("207", "0");
		XListView list = videos.listView;
		waitForRow(list, "手机摄影 第1课");
		assertEquals(25, videoRows(list));
		scrollToEnd(list);
		Wait.until(() -> moreFooter(list) != null);

		moreFooter(list).performClick();
		Wait.until(() -> videoRows(list) == 26);
		scrollToEnd(list);
		assertNotNull(waitForRow(list, "手机摄影 第26课"));
		assertNull(moreFooter(list));

		pullDown(list);
		Wait.until(() -> videoRows(list) == 25);
		assertNotNull(waitForRow(list, "手机摄影 第1课"));
	}

	// ---- 4. buying ---------------------------------------------------------------------------

	@Test
	public void buyingNeedsALogin() {
		Steps.user().edit().clear().commit();
		Subcategory videos = videos("201", "30");
		assertEquals("亲，购买前请登录",
				toastAfterClick(videos.findViewById(ViewIds.buy_button)));
		View paid = waitForRow(videos.listView, "第2课 律动");
		assertEquals("亲，购买前请登录",
				toastAfterClick(paid.findViewById(ViewIds.buyButton)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(videos).getNextStartedActivity());
	}

	@Test
	public void buyingAsksToConfirmAndOpensTheCoursesShopPage() throws Exception {
		Subcategory videos = videos("201", "30");
		videos.findViewById(ViewIds.buy_button).performClick();
		AlertDialog confirm = shownDialog();
		assertEquals("是否购买本套课程?", message(confirm));
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		Intent open = nextStarted();
		assertEquals(Shopping.class.getName(), open.getComponent().getClassName());
		assertEquals("201", open.getStringExtra("tid"));

		Shopping shop = Robolectric.buildActivity(Shopping.class, open).setup().get();
		WebView web = (WebView) shop.findViewById(ViewIds.shoppingWebView);
		PostedWebView posted = Shadow.extract(web);
		assertEquals("http://playapi.starclass.example/api/Page/login_android.aspx", posted.postedUrl);
		String form = new String(posted.postedData, StandardCharsets.UTF_8);
		assertTrue(form, form.startsWith("uid=1&tid=201&timestamp=1700000000&sign="));
		// the page that post brings up
		String page = post(posted.postedUrl, posted.postedData);
		assertTrue(page, page.contains("<h1>街舞入门</h1>"));
		assertTrue(page, page.contains("第2课 律动 — 10 元 — 未购买"));

		shop.findViewById(ViewIds.refreshButton).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		shop.findViewById(ViewIds.shoppingBackButton).performClick();
		assertTrue(shop.isFinishing());
	}

	private static String post(String url, byte[] form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form);
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void shopPageShowsItsLoadingProgressAndPicksAFile() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), Shopping.class).putExtra("tid", "201");
		Shopping shop = Robolectric.buildActivity(Shopping.class, open).setup().get();
		WebView web = (WebView) shop.findViewById(ViewIds.shoppingWebView);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		ProgressBar progress = (ProgressBar) shop.findViewById(ViewIds.pageProgress);
		chrome.onProgressChanged(web, 40);
		assertEquals(40, progress.getProgress());
		assertTrue(shown(progress));
		chrome.onProgressChanged(web, 100);
		assertFalse(shown(progress));

		Uri[][] picked = new Uri[1][];
		chrome.onShowFileChooser(web, new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				picked[0] = value;
			}
		}, null);
		ShadowActivity.IntentForResult chooser = shadowOf(shop).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Uri file = Uri.parse("content://files/photo.jpg");
		shadowOf(shop).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, new Intent().setData(file));
		assertArrayEquals(new Uri[] { file }, picked[0]);
	}

	@Test
	public void paidVideoOffersTheCourseUntilBoughtThenDownloads() throws Exception {
		Subcategory videos = videos("201", "30");
		View paid = waitForRow(videos.listView, "第2课 律动");
		paid.findViewById(ViewIds.buyButton).performClick();
		AlertDialog offer = shownDialog();
		assertEquals("是否购买本套课程?", message(offer));
		offer.dismiss();
		assertFalse(CourseFixture.downloaded(CourseFixture.PAID_VIDEO).exists());

		StandInServer.markBought("1", "302");
		ShadowAlertDialog.reset();
		waitForRow(videos.listView, "第2课 律动").findViewById(ViewIds.buyButton).performClick();
		Wait.until(() -> shown(row(videos.listView, "第2课 律动").findViewById(ViewIds.playButton)));
		assertArrayEquals(Steps.bytes(CourseFixture.PAID_VIDEO_URL),
				Files.readAllBytes(CourseFixture.downloaded(CourseFixture.PAID_VIDEO).toPath()));
	}
}
