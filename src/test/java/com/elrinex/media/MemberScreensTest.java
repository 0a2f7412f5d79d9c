/*
 * Checks the home tabs, the Adminmessage header and footer ads, and the contact page, with the
 * studio server started by the base class. Tests pick behaviour by the member password they open
 * with. Flags decide which screen each tab opens and whether contact shows the studio. Ad codes
 * decide whether each slot shows text, an image loaded from the server, the bundled headerimage or
 * an AdView banner. The helpers ads, loaded, bundled and banner open an Adminmessage and test what
 * each slot holds.
 */
package com.elrinex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

/** Jobs 6, 7 and 14: the home tabs, the header and footer ads, the contact page. */
public class MemberScreensTest extends AppTestBase {

	@Test
	public void loginOpensTabsThatFollowTheMembersFlags() throws Exception {
		// Logging in through the screen means the home screen gets the intent the login builds,
		// not the one home() makes.
		Enter_Password login = open(Enter_Password.class, new Intent());
		untilText(login, R.id.tv_common_news_buttom);
		((EditText) login.findViewById(R.id.etpaasword)).setText("ravi123");
		login.findViewById(R.id.bgo).performClick();
		MainTabActivity home = next(login, MainTabActivity.class);
		until("the tabs", () -> home.findViewById(R.id.ib_image_button).hasOnClickListeners());
		assertEquals(" (1) first (2) second", text(home, R.id.tv_common_news));
		// The member's print flag is saved as "1" under Print_flag when the home screen opens.
		assertEquals("1", home.getSharedPreferences("Print_flag", Context.MODE_PRIVATE).getString("print_flag", null));
		home.findViewById(R.id.ib_image_button).performClick();
		Intent images = waitForStart(home);
		assertEquals(ImageFolderget.class.getName(), images.getComponent().getClassName());
		// The images screen receives the password as passw and the same breaking text.
		assertEquals("ravi123", images.getStringExtra("passw"));
		assertEquals(" (1) first (2) second", images.getStringExtra("breaking"));
		home.findViewById(R.id.ib_video_button).performClick();
		assertEquals(VideoFolderget.class.getName(), waitForStart(home).getComponent().getClassName());
		home.findViewById(R.id.ib_livetelecast_button).performClick();
		assertEquals(LiveTelecastChoice.class.getName(), waitForStart(home).getComponent().getClassName());
		home.findViewById(R.id.ib_contact_button).performClick();
		Intent contact = waitForStart(home);
		assertEquals(ContactUs.class.getName(), contact.getComponent().getClassName());
		// This member's contact opens with flag 2, which is the value that
		// contactPageShowsTheStudioOnlyForFlagTwo needs to show the studio.
		assertEquals(2, contact.getIntExtra("flag", 0));
	}

	@Test
	public void closedTabsOpenTheAdminMessageAndContactGetsFlagOne() throws Exception {
		MainTabActivity home = home("meena22");
		// meena22 gets print flag "0". Its images and live telecast tabs open Adminmessage
		// instead, video still opens its list, and contact gets flag 1.
		assertEquals("0", home.getSharedPreferences("Print_flag", Context.MODE_PRIVATE).getString("print_flag", null));
		home.findViewById(R.id.ib_image_button).performClick();
		Adminmessage message = next(home, Adminmessage.class);
		assertEquals(" (1) first (2) second", text(message, R.id.tv_livecommon_news));
		home.findViewById(R.id.ib_livetelecast_button).performClick();
		assertEquals(Adminmessage.class.getName(), waitForStart(home).getComponent().getClassName());
		home.findViewById(R.id.ib_video_button).performClick();
		assertEquals(VideoFolderget.class.getName(), waitForStart(home).getComponent().getClassName());
		home.findViewById(R.id.ib_contact_button).performClick();
		assertEquals(1, waitForStart(home).getIntExtra("flag", 0));
	}

	@Test
	public void contactPageShowsTheStudioOnlyForFlagTwo() throws Exception {
		Intent intent = new Intent().putExtra("passw", "ravi123").putExtra("breaking", "news");
		// Each screen gets its own copy of the base intent, differing only in flag, so the base
		// stays unchanged.
		ContactUs shown = open(ContactUs.class, new Intent(intent).putExtra("flag", 2));
		until("the contact", () -> !text(shown, R.id.tv_company).isEmpty());
		assertEquals("Sunrise Photo Studio", text(shown, R.id.tv_company));
		assertEquals("Arjun Mehta", text(shown, R.id.tv_name));
		assertEquals("12 Lake Road, Pune", text(shown, R.id.tv_address));
		assertEquals("9800000001", text(shown, R.id.tv_mobile));
		assertEquals("hello@sunrise.example", text(shown, R.id.tv_email));
		// With flag 1 the contact fields stay empty, but the news still shows and the header ad
		// still fills once settled returns.
		ContactUs none = open(ContactUs.class, new Intent(intent).putExtra("flag", 1));
		assertEquals("", text(none, R.id.tv_name));
		assertEquals("news", text(none, R.id.tv_contactcommon_news));
		settled();
		assertEquals("Ravi's wedding album is ready", text(none, R.id.tv_cont_header));
	}

	private Adminmessage ads(String member) throws InterruptedException {
		Adminmessage screen = open(Adminmessage.class, new Intent().putExtra("passw", member).putExtra("breaking", ""));
		settled();
		return screen;
	}

	private static boolean loaded(Activity activity, int id) {
		// A BitmapDrawable marks an image that arrived, as opposed to an empty view.
		return ((ImageView) activity.findViewById(id)).getDrawable() instanceof BitmapDrawable;
	}

	private static boolean bundled(Activity activity, int id) {
		ImageView view = activity.findViewById(id);
		// True only when the drawable was created from the headerimage resource, not from an image
		// loaded from the server.
		return view.getDrawable() != null
				&& shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.headerimage;
	}

	private static boolean banner(Activity activity) {
		AdView ad = activity.findViewById(R.id.adView);
		// The banner counts only when the AdView is visible, has been given a request, and the
		// footer tab is hidden.
		return ad.getVisibility() == android.view.View.VISIBLE && ad.getLastRequest() != null
				&& !shown(activity, R.id.tab_footer);
	}

	@Test
	public void textAndOwnImageLoaderCodes() throws Exception {
		// ravi123 gets text in both slots, with the images hidden and no banner. meena22 gets
		// images in both slots, loaded in time, with the footer tab shown.
		Adminmessage text = ads("ravi123");
		assertEquals("Ravi's wedding album is ready", text(text, R.id.tv_tele_header));
		assertTrue(shown(text, R.id.tv_tele_header) && !shown(text, R.id.iv_tele_header));
		assertEquals("Order prints at the studio", text(text, R.id.tv_tele_footer));
		assertTrue(shown(text, R.id.tv_tele_footer) && !shown(text, R.id.iv_tele_footer));
		assertFalse(banner(text));

		Adminmessage images = ads("meena22");
		assertTrue(!shown(images, R.id.tv_tele_header) && shown(images, R.id.iv_tele_header));
		until("the header image", () -> loaded(images, R.id.iv_tele_header));
		until("the footer image", () -> loaded(images, R.id.iv_tele_footer));
		assertTrue(shown(images, R.id.tab_footer));
	}

	@Test
	public void bundledHeaderIonAndBannerCodes() throws Exception {
		// kiran7 gets the bundled header and a footer through Ion, with no banner. anil5 gets a
		// header through Ion and the banner. suresh gets the bundled header and the banner. deepa
		// gets the bundled header, her own footer text and no banner.
		Adminmessage seven = ads("kiran7");
		assertTrue(bundled(seven, R.id.iv_tele_header));
		until("the footer through Ion", () -> ((ImageView) seven.findViewById(R.id.iv_tele_footer)).getDrawable() != null);
		assertFalse(banner(seven));

		Adminmessage other = ads("anil5");
		assertFalse(bundled(other, R.id.iv_tele_header));
		until("the header through Ion", () -> ((ImageView) other.findViewById(R.id.iv_tele_header)).getDrawable() != null);
		assertTrue(banner(other));

		Adminmessage zero = ads("suresh");
		assertTrue(bundled(zero, R.id.iv_tele_header));
		assertTrue(banner(zero));

		Adminmessage headerOff = ads("deepa");
		assertTrue(bundled(headerOff, R.id.iv_tele_header));
		assertEquals("Deepa's footer", text(headerOff, R.id.tv_tele_footer));
		assertFalse(banner(headerOff));
	}

	@Test
	public void unknownMemberKeepsTheScreenAsItIs() throws Exception {
		Adminmessage screen = ads("nobody");
		// An unknown member leaves the header image empty and the AdView present but hidden.
		assertNull(((ImageView) screen.findViewById(R.id.iv_tele_header)).getDrawable());
		assertNotNull(screen.findViewById(R.id.adView));
		assertFalse(shown(screen, R.id.adView));
	}

	@Test
	public void memberWithoutAdsGetsTheBundledHeaderAndTheBanner() throws Exception {
		// A password with &, spaces and # still gets the banner and the bundled header on the home
		// screen.
		MainTabActivity home = home("rose&co 5#");
		until("the banner", () -> banner(home));
		assertTrue(bundled(home, R.id.iv_tab_header));
	}

	@Test
	public void contactDetailsComeWithoutHoldingTheScreen() throws Exception {
		Intent intent = new Intent().putExtra("passw", "ravi123").putExtra("flag", 2).putExtra("breaking", "");
		untilText(open(ContactUs.class, intent), R.id.tv_name);
		// The first open runs at normal speed. With the contact call slowed, open must still
		// return in under 2 s, and the details arrive afterwards.
		studio.slowCall = "get_all_contact.php";
		ContactUs[] contact = new ContactUs[1];
		assertTrue(millis(() -> contact[0] = open(ContactUs.class, intent)) < 2000);
		untilText(contact[0], R.id.tv_name);
		assertEquals("Sunrise Photo Studio", text(contact[0], R.id.tv_company));
	}
}
