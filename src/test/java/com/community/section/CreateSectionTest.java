/*
 * Signs in as user 1 and works through MyCreateSection, CreateSection and ModifySection, checking
 * each result both on screen and through direct queries to the server. Started activities do not
 * run by themselves: nextStarted takes the intent, and a test builds the next activity from it
 * when it needs that screen. Picking a picture is a chain of results. The gallery pick returns a
 * file URI, the app then starts CropImage, and the test hands the cropper's result intent back to
 * CreateSection.
 */
package com.community.section;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.community.R;
import com.example.community.Steps;
import com.example.community.Subject_list;
import com.example.community.Wait;

import eu.janmuller.android.simplecropimage.CropImage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import server.StandInServer;

import static com.example.community.SectionTesting.*;
import static com.example.community.Steps.bytes;
import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.server;
import static com.example.community.Steps.signIn;
import static com.example.community.Steps.start;
import static com.example.community.Steps.text;
import static com.example.community.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My sections, creating a section with a cropped picture, and editing one, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CreateSectionTest {

	@Before
	public void setUp() {
		StandInServer.start();
		// The reset gives every test the same users and sections, with user 1 owning section 11.
		StandInServer.reset();
	}

	private static ListView sections(MyCreateSection mine, int count) {
		ListView list = mine.findViewById(R.id.xListView);
		// The list counts two rows besides the sections, so n sections show as n + 2 and row 1 is
		// the first section.
		Wait.until(() -> list.getCount() == count + 2);
		return list;
	}

	@Test
	public void mySectionsOpenEditFollowAndCreate() {
		signIn("1");
		MyCreateSection mine = start(MyCreateSection.class, new Intent().putExtra("uid", "1"));
		ListView list = sections(mine, 1);
		View row = row(list, 1);
		assertEquals("摄影交流", text(row, R.id.nickname));
		// These are the row's texts in view order, spacing included, with the post, reply and
		// member counts.
		assertEquals(Arrays.asList("摄影交流", "人像布光小技巧", "帖子 ", "3", "  回复 ", "4", "  成员 ", "3", "编辑", "关注"),
				Steps.texts(row));

		row.performClick();
		Intent open = nextStarted();
		assertEquals(Subject_list.class.getName(), open.getComponent().getClassName());
		// The section id travels as the id extra.
		assertEquals("11", open.getStringExtra("id"));

		// the owner is always a member: leaving is refused by the server, the row stays joined
		row.findViewById(R.id.fb).performClick();
		waitToast("版主不能退出自己的版块");
		assertEquals(R.drawable.followed, background(row(list, 1).findViewById(R.id.fb)));

		row.findViewById(R.id.modifyBtn).performClick();
		Intent edit = nextStarted();
		assertEquals(ModifySection.class.getName(), edit.getComponent().getClassName());
		// The edit screen receives the section's id, name, labels and both switches as strings,
		// where 0 means off.
		assertEquals("11", edit.getStringExtra("fid"));
		assertEquals("摄影交流", edit.getStringExtra("fname"));
		assertEquals("风光,人像,器材", edit.getStringExtra("label"));
		assertEquals("0", edit.getStringExtra("a_switch"));
		assertEquals("0", edit.getStringExtra("f_switch"));

		mine.findViewById(R.id.section_create).performClick();
		assertEquals(CreateSection.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void mySectionsLoadMoreAsksForTheUserOfTheUidExtra() {
		// Adds 20 sections for user 3 on top of the one it already has, making 21 in all.
		for (int i = 1; i <= 20; i++) {
			server("setUserForum", "uid=3&fname=C" + i);
		}
		signIn("1");
		// The signed-in user is 1 but the uid extra is 3, so every loaded page has to follow the
		// extra.
		MyCreateSection mine = start(MyCreateSection.class, new Intent().putExtra("uid", "3"));
		ListView list = sections(mine, 20);
		// The first page holds 20 sections, and loading more brings the 21st, named C20.
		loadMore(list);
		Wait.until(() -> list.getCount() == 21 + 2);
		assertEquals("C20", text(row(list, 21), R.id.nickname));
		assertNull(moreFooter(list)); // the short last page ends loading more
	}

	@Test
	public void createSectionRefusesAnEmptyOrTakenName() {
		signIn("1");
		CreateSection create = start(CreateSection.class, new Intent());
		View loading = create.findViewById(R.id.loading_layout);
		// With an empty name the submit is refused before any request, so the loading layout never
		// shows.
		create.findViewById(R.id.top_right_button).performClick();
		waitToast("版块名称不能为空哦");
		assertEquals(View.GONE, loading.getVisibility());

		((EditText) create.findViewById(R.id.section_name_edit)).setText("舞蹈学习");
		create.findViewById(R.id.top_right_button).performClick();
		// The server refuses a name that already exists; the loading layout hides again and the
		// screen stays open.
		waitToast("版块名称已存在");
		Wait.until(() -> loading.getVisibility() == View.GONE);
		assertFalse(create.isFinishing());
		// User 1 still has three forums, so nothing was created.
		assertEquals(3, field(server("getForumList", "uid=1"), "id").size());
	}

	@Test
	public void createdSectionWithACroppedPictureAppearsInMySections() throws Exception {
		signIn("1");
		CreateSection create = start(CreateSection.class, new Intent());
		((EditText) create.findViewById(R.id.section_name_edit)).setText("旅行");
		((EditText) create.findViewById(R.id.section_label_edit)).setText("国内,国外");

		// Tapping the picture opens a menu panel, whose pick button starts an ACTION_PICK for a
		// result.
		create.findViewById(R.id.section_image_view).performClick();
		assertEquals(View.VISIBLE, create.findViewById(R.id.menu_panel).getVisibility());
		create.findViewById(R.id.pick_image_button).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Returning a file URI for the picked picture makes the app start CropImage for a result.
		shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(galleryPicture())));

		ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		// The cropper really runs from that intent and finishes by itself, leaving RESULT_OK and
		// its result intent.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		Wait.until(cropper::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		// Its result only reaches CreateSection when the test passes it on.
		shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		// the cropped picture replaces the placeholder
		assertTrue(picture(create.findViewById(R.id.section_image_view)) != R.drawable.defaultuser_icon);

		create.findViewById(R.id.top_right_button).performClick();
		waitToast("创建成功");
		Wait.until(create::isFinishing);

		JSONObject made = null;
		// Finds the new section by its name among user 1's sections.
		JSONObject mineReply = server("getUserForumList", "uid=1");
		for (int i = 0; i < mineReply.getJSONArray("list").length(); i++) {
			if (mineReply.getJSONArray("list").getJSONObject(i).getString("name").equals("旅行")) {
				made = mineReply.getJSONArray("list").getJSONObject(i);
			}
		}
		assertEquals("国内,国外", made.getString("label"));
		// the server got the picture as cropped to 300 x 300, not the 96 x 96 one picked
		assertTrue(made.getString("image").contains("/upload/"));
		// The image field holds an upload URL; fetching it and decoding the bytes as an image
		// gives the size that was sent.
		BufferedImage sent = ImageIO.read(new ByteArrayInputStream(bytes(made.getString("image"))));
		assertEquals(300, sent.getWidth());
		assertEquals(300, sent.getHeight());

		MyCreateSection mine = start(MyCreateSection.class, new Intent().putExtra("uid", "1"));
		ListView list = sections(mine, 2);
		// The new section follows the existing one in My Sections.
		assertEquals(Arrays.asList("摄影交流", "旅行"), texts(list, 1, 2, R.id.nickname));
	}

	/** A picture in the gallery: a 96 x 96 PNG from the stand-in server. */
	private static File galleryPicture() throws Exception {
		// The picture is written into the app's cache folder so the pick result can point to a
		// real file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes("http://community.example/images/gallery.png"));
		}
		return file;
	}

	@Test
	public void editedSectionShowsItsNewNameAndSwitches() {
		signIn("1");
		MyCreateSection mine = start(MyCreateSection.class, new Intent().putExtra("uid", "1"));
		row(sections(mine, 1), 1).findViewById(R.id.modifyBtn).performClick();
		ModifySection edit = Robolectric.buildActivity(ModifySection.class, nextStarted()).setup().get();
		EditText name = edit.findViewById(R.id.section_name_edit);
		assertEquals("摄影交流", name.getText().toString());

		// An emptied name is refused, just as on create.
		name.setText("");
		edit.findViewById(R.id.top_right_button).performClick();
		waitToast("版块名称不能为空哦");

		name.setText("摄影天地");
		View aSwitch = edit.findViewById(R.id.a_switch);
		// A switch's state is read from its background: topic_tag_off for 0, topic_tag_on for 1.
		assertEquals(R.drawable.topic_tag_off, background(aSwitch));
		aSwitch.performClick();
		assertEquals(R.drawable.topic_tag_on, background(aSwitch));
		// Both switches go from 0 to 1, which the server then keeps.
		edit.findViewById(R.id.f_switch).performClick();
		edit.findViewById(R.id.top_right_button).performClick();
		waitToast("修改成功");
		Wait.until(edit::isFinishing);
		JSONObject section = server("getForumList", "uid=1").optJSONArray("list").optJSONObject(0);
		assertEquals("1", section.optString("a_switch"));
		assertEquals("1", section.optString("f_switch"));

		Subject_list page = start(Subject_list.class, new Intent().putExtra("id", "11"));
		ListView topics = page.findViewById(R.id.topic_list);
		// The topic list of section 11 shows the new name on its first row.
		Wait.until(() -> "摄影天地".equals(text(row(topics, 1), R.id.section_name)));
	}

	@Test
	public void editsAndSwitchesOutliveARotation() {
		Intent intent = new Intent().putExtra("fid", "11").putExtra("fname", "摄影交流")
				.putExtra("a_switch", "0").putExtra("f_switch", "0");
		ActivityController<ModifySection> edit = Robolectric.buildActivity(ModifySection.class, intent).setup();
		((EditText) edit.get().findViewById(R.id.section_name_edit)).setText("摄影天地");
		edit.get().findViewById(R.id.a_switch).performClick();
		// recreate() destroys and rebuilds the activity as a rotation does, and the typed name and
		// the switch turned on must come back rather than the intent's extras.
		ModifySection turned = edit.recreate().get();
		assertEquals("摄影天地", ((EditText) turned.findViewById(R.id.section_name_edit)).getText().toString());
		assertEquals(R.drawable.topic_tag_on, background(turned.findViewById(R.id.a_switch)));
	}
}
