/*
 * Exercises sharing from the Topic screen's share panel and from a row's long-press menu, with one
 * user signed in and a Weibo user preset in SsoHandler. Success on QQ and Weibo is seen through
 * toasts. WeChat results are read from WXAPIFactory's record of the last request, and weChatGot
 * consumes that record so each share is checked on its own. tearDown clears the Weibo user and
 * closes the topics so the next test starts clean.
 */
package com.example.community;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

import static com.example.community.TopicScreen.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sharing a topic to QQ, Weibo, WeChat and WeChat Moments from its share panel and from a row's
 * long-press menu. The QQ and Weibo stand-ins report success, which the app shows; WeChat gives the
 * app no answer, so the request the WeChat stand-in received is checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class TopicShareTest {
	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		ShadowToast.reset();
		// Drops any WeChat request left from an earlier test, so weChatGot waits for this test's
		// own.
		WXAPIFactory.clearSent();
		// Presets the user SsoHandler reports as signed in; tearDown clears it again.
		com.sina.weibo.sdk.auth.sso.SsoHandler.setSignInUser("5550002", "Bob", "m", "");
		Forum.signIn("bob@example.com", "bob123");
	}

	@After
	public void tearDown() {
		com.sina.weibo.sdk.auth.sso.SsoHandler.clearSignInUser();
		TopicScreen.closeAll();
	}

	static SendMessageToWX.Req weChatGot() {
		Wait.until(() -> WXAPIFactory.lastSent() != null);
		SendMessageToWX.Req sent = WXAPIFactory.lastSent();
		// Clearing after reading makes the next call wait for a new request instead of returning
		// this one.
		WXAPIFactory.clearSent();
		return sent;
	}

	static void clickLabelled(Topic t, int id, String label) {
		Button button = (Button) t.findViewById(id);
		// The button ids do not match their platforms (copyButton is the Weibo button), so
		// checking the label confirms which share each click triggers.
		assertEquals(label, button.getText().toString());
		// Reset before the click so waitToast only accepts a toast caused by this share.
		ShadowToast.reset();
		button.performClick();
	}

	@Test
	public void sharePanelSharesToEachPlatform() {
		Topic t = TopicScreen.open("101");
		// Tapping shareLayout shows the slide panel, which must be VISIBLE before its buttons are
		// used.
		t.findViewById(R.id.shareLayout).performClick();
		assertEquals(View.VISIBLE, t.findViewById(R.id.slidePanel).getVisibility());

		clickLabelled(t, R.id.shareButton, "分享到QQ");
		Steps.waitToast("分享成功");
		clickLabelled(t, R.id.copyButton, "分享到新浪微博");
		Steps.waitToast("分享成功");
		clickLabelled(t, R.id.reportButton, "分享到微信");
		SendMessageToWX.Req chat = weChatGot();
		// In the WeChat SDK, scene 0 sends to a chat and scene 1 to Moments.
		assertEquals(0, chat.scene);
		assertEquals("第一次用单反，求建议", chat.message.title);
		// The shared link is the topic's web page and carries the topic id and the signed-in
		// user's uid.
		assertEquals("http://bbsapi.forum.example/api/appPage/postsInfo.aspx?pid=101&uid=2", chat.message.mediaObject.webpageUrl);
		clickLabelled(t, R.id.moreShareButton, "分享到微信朋友圈");
		SendMessageToWX.Req moments = weChatGot();
		assertEquals(1, moments.scene);
		// the thumbnail is scaled to 99x99, small enough for WeChat
		assertEquals(99, ReflectionHelpers.<Bitmap>getField(moments.message, "thumb").getWidth());
		assertEquals("http://bbsapi.forum.example/api/appPage/postsInfo.aspx?pid=101&uid=2", moments.message.mediaObject.webpageUrl);
		// Both WeChat shares must go through without the not-installed message.
		assertFalse(ShadowToast.showedToast("您还未安装微信"));

		t.findViewById(R.id.closePanelButton).performClick();
		// The close button hides the panel again.
		assertEquals(View.GONE, t.findViewById(R.id.slidePanel).getVisibility());
	}

	@Test
	public void longPressMenuSharesAReplyToEachPlatform() {
		Topic t = TopicScreen.open("101");
		choose(t, 1, "分享到QQ");
		Steps.waitToast("分享成功");
		choose(t, 1, "分享到新浪微博");
		Steps.waitToast("分享成功");
		choose(t, 1, "分享到微信");
		SendMessageToWX.Req chat = weChatGot();
		assertEquals(0, chat.scene);
		// Shared from a reply's menu, the reply's text becomes the description, while the panel
		// share sets the thread's title.
		assertEquals("建议先买一支定焦头。", chat.message.description);
		// Even for a reply, the link still points at the topic's page.
		assertTrue(chat.message.mediaObject.webpageUrl.contains("postsInfo.aspx?pid=101"));
		choose(t, 1, "分享到微信朋友圈");
		assertEquals(1, weChatGot().scene);
	}
}
