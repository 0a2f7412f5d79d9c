/*
 * Drives the album screens through taps on real adapter views. folders opens the image tab from
 * the home screen, folder taps a folder cell and checks the opened list's name, photo taps an
 * image into FullScreenImage, and unread reads the unread-comment count after a page change. The
 * tests check folder counts, the empty and selected folders, toggling a photo in and out of the
 * album, sharing, the popup, comments and the local comment counts.
 */
package com.elrinex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 9 and 10: albums, one photo, comments. */
public class AlbumTest extends AppTestBase {

	/**
	 * Opens the image tab for the member with the given password and waits until the folder grid
	 * has drawn at least one cell.
	 */
	private ImageFolderget folders(String member) throws Exception {
		MainTabActivity home = home(member);
		home.findViewById(R.id.ib_image_button).performClick();
		ImageFolderget folders = next(home, ImageFolderget.class);
		AdapterView<?> grid = folders.findViewById(R.id.lv_countries);
		until("the folders", () -> grid.getChildCount() > 0);
		return folders;
	}

	/** Taps the grid cell at position, as the user does. */
	private static void tap(Activity activity, int gridId, int position) throws InterruptedException {
		AdapterView<?> grid = activity.findViewById(gridId);
		// performItemClick needs the cell's view, so the grid must first have laid out more than
		// position children.
		until("the grid's cells", () -> grid.getChildCount() > position);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private ImageFolderList folder(ImageFolderget folders, int position, String name) throws Exception {
		tap(folders, R.id.lv_countries, position);
		ImageFolderList list = next(folders, ImageFolderList.class);
		// The folder's name reaches the list as its "foldername" extra.
		assertEquals(name, list.getIntent().getStringExtra("foldername"));
		settled();
		return list;
	}

	private FullScreenImage photo(ImageFolderList list, int position) throws Exception {
		tap(list, R.id.lv_item, position);
		FullScreenImage photo = next(list, FullScreenImage.class);
		ViewPager pager = photo.findViewById(R.id.pagerfullscreen);
		// Waits for both the pager's adapter and the print button's listener before the test
		// touches either.
		until("the pager", () -> pager.getAdapter() != null && photo.btn_printbutton.hasOnClickListeners());
		return photo;
	}

	/** Shows the page at position and swipes it a little, as the user does (the pager reports scrolls only on a drag). */
	private static String unread(FullScreenImage photo, int position) throws InterruptedException {
		ViewPager pager = photo.findViewById(R.id.pagerfullscreen);
		// Clearing the text first lets the wait below tell a fresh count from the one already
		// shown.
		photo.tv_unreadcomment.setText("");
		pager.setCurrentItem(position, false);
		// Waits until the local database holds comment rows before the drag asks for a count.
		until("the comment counts", () -> photo.db.Getallid().size() > 0);
		pager.beginFakeDrag();
		pager.fakeDragBy(-1f);
		pager.endFakeDrag();
		until("the unread count", () -> text(photo, R.id.tv_unreadcomment).length() > 0);
		return text(photo, R.id.tv_unreadcomment);
	}

	@Test
	public void foldersOpenTheirImagesSelectedPhotoCountsAndEmptyShowsNoData() throws Exception {
		ImageFolderget folders = folders("ravi123");
		// The main member has four folders; cell 0 shows the folder's name, Wedding, in its status
		// view.
		assertEquals(4, ((AdapterView<?>) folders.findViewById(R.id.lv_countries)).getCount());
		assertEquals("Wedding", ((TextView) ((AdapterView<?>) folders.findViewById(R.id.lv_countries)).getChildAt(0)
				.findViewById(R.id.tv_country_details)).getText().toString());

		ImageFolderList wedding = folder(folders, 0, "Wedding");
		AdapterView<?> images = wedding.findViewById(R.id.lv_item);
		until("the images", () -> images.getCount() == 3);
		assertFalse(shown(wedding, R.id.linear_selected));
		assertFalse(shown(wedding, R.id.iv_nolistdatafound));

		// Folder 2 has no images, so its list shows the no-data image.
		ImageFolderList empty = folder(folders, 2, "Engagement");
		until("the no-data image", () -> shown(empty, R.id.iv_nolistdatafound));

		// The Selected Photo folder shows its bar with the number of selected photos, here one.
		ImageFolderList selected = folder(folders, 3, "Selected Photo");
		until("the selected images", () -> ((AdapterView<?>) selected.findViewById(R.id.lv_item)).getCount() == 1);
		assertTrue(shown(selected, R.id.linear_selected));
		until("the count", () -> text(selected, R.id.tv_selected_image).equals("1"));
	}

	@Test
	public void photoTogglesTheAlbumMovesTheCountSharesAndOpensFullImage() throws Exception {
		ImageFolderget folders = folders("ravi123");
		ImageFolderList selected = folder(folders, 3, "Selected Photo");
		until("the count", () -> text(selected, R.id.tv_selected_image).equals("1"));
		FullScreenImage photo = photo(selected, 0);
		assertEquals("1", text(photo, R.id.tv_selected_image));
		unread(photo, 0);
		// The photo is already selected, so the button offers removal; the click flips the label
		// and drops the count from 1 to 0.
		assertEquals("Remove From Album", photo.btn_printbutton.getText().toString());
		photo.btn_printbutton.performClick();
		assertEquals("Add To Album", photo.btn_printbutton.getText().toString());
		assertEquals("0", text(photo, R.id.tv_selected_image));
		// onResume is called directly so the folder list reloads its count, as it would when the
		// user returns to it.
		selected.onResume();
		until("the folder's count", () -> text(selected, R.id.tv_selected_image).equals("0"));

		// Photo 1 of Wedding is not selected, so adding it brings the selected count back to 1.
		FullScreenImage vows = photo(folder(folders, 0, "Wedding"), 1);
		unread(vows, 1);
		assertEquals("Add To Album", vows.btn_printbutton.getText().toString());
		vows.btn_printbutton.performClick();
		assertEquals("Remove From Album", vows.btn_printbutton.getText().toString());
		selected.onResume();
		until("the folder's count", () -> text(selected, R.id.tv_selected_image).equals("1"));

		ArrayList<String> urls = photo.getIntent().getStringArrayListExtra("Listofurl");
		// Sharing writes the shown image to Media/Media.png on external storage; deleting it first
		// proves the click wrote it again.
		File shared = new File(Environment.getExternalStorageDirectory(), "Media/Media.png");
		shared.delete();
		photo.btn_imgshare.performClick();
		Intent chooser = waitForStart(photo);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file:///sdcard/Media/Media.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(shared.length() > 0);

		ViewPager pager = photo.findViewById(R.id.pagerfullscreen);
		View page = pager.getChildAt(0);
		// A tap on the page's image opens Popup_Image with the first address as its "bitmap"
		// extra, and the popup's view then gets a drawable.
		page.findViewById(R.id.pagerimage).performClick();
		Popup_Image popup = next(photo, Popup_Image.class);
		assertEquals(urls.get(0), popup.getIntent().getStringExtra("bitmap"));
		until("the full image", () -> ((ImageView) popup.findViewById(R.id.iv_popup)).getDrawable() != null);
	}

	@Test
	public void printFlagZeroRefusesTheAlbum() throws Exception {
		// This member's print flag is 0, so the print button shows a toast instead of adding, and
		// the Selected Photo folder, at position 1 for this member, stays empty.
		ImageFolderList holi = folder(folders("kiran7"), 0, "Holi");
		FullScreenImage photo = photo(holi, 0);
		photo.btn_printbutton.performClick();
		assertEquals("You Are Not Permited", ShadowToast.getTextOfLatestToast());
		ImageFolderList again = folder(folders("kiran7"), 1, "Selected Photo");
		until("the no-data image", () -> shown(again, R.id.iv_nolistdatafound));
	}

	@Test
	public void commentsListNewestFirstAreMarkedReadAndSendReloads() throws Exception {
		FullScreenImage photo = photo(folder(folders("ravi123"), 0, "Wedding"), 0);
		// Photo 101 starts with two unread comments; opening its comment screen marks them read,
		// so the count later reads 0.
		assertEquals("2", unread(photo, 0));
		photo.btn_comment.performClick();
		Comment_class comments = next(photo, Comment_class.class);
		assertEquals("101", comments.getIntent().getStringExtra("imgid"));
		ListView list = comments.findViewById(R.id.list);
		until("the comments", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Comments come newest first, so item 0 is the latest.
		assertEquals("Great light", list.getAdapter().getItem(0));
		assertEquals("Sender : member@gmail.example", text(comments, R.id.tv_emailid));
		assertEquals("0", unread(photo, 0));

		EditText name = comments.findViewById(R.id.et_name);
		EditText comment = comments.findViewById(R.id.et_comment);
		name.requestFocus();
		shadowOf(comments).setCurrentFocus(name);
		// With both fields empty the name is checked first, then the comment; each click sets the
		// error on the first empty field.
		comments.btn_commentok.performClick();
		assertEquals("Enter Name", name.getError().toString());
		name.setText("Mina");
		comments.btn_commentok.performClick();
		assertEquals("Enter Comment", comment.getError().toString());
		comment.setText("Beautiful colours");
		comments.btn_commentok.performClick();
		// A valid send posts the comment and reloads the list, with the new comment at the top.
		until("the new comment", () -> list.getAdapter().getCount() == 3);
		assertEquals("Beautiful colours", list.getAdapter().getItem(0));
		assertFalse(comments.isFinishing());
		comments.btn_commentok.performClick();
		assertTrue(comments.isFinishing());
	}

	@Test
	public void memberWithReservedCharactersAndNoAdsGetsItsAlbumsAndNewFolders() throws Exception {
		// A password with &, a space and # must reach the server intact; this member has two
		// folders, and a folder added on the server appears when the tab is opened again.
		ImageFolderget folders = folders("rose&co 5#");
		assertEquals(2, ((AdapterView<?>) folders.findViewById(R.id.lv_countries)).getCount());
		photo(folder(folders, 0, "Garden"), 0);
		studio.addFolder("rose&co 5#", "Beach");
		assertEquals(3, ((AdapterView<?>) folders("rose&co 5#").findViewById(R.id.lv_countries)).getCount());
	}

	/** The photo screen as a folder opens it, at its first photo. */
	private FullScreenImage photo(String folder) {
		// Opens FullScreenImage directly with two image addresses from the test server, as a
		// folder list would pass them.
		String base = studio.url() + "images/";
		return open(FullScreenImage.class, new Intent().putExtra("foldername", folder).putExtra("position", 0)
				.putStringArrayListExtra("Listofurl", new ArrayList<>(Arrays.asList(base + "photo1.png", base + "photo2.png")))
				.putExtra("password", "ravi123").putExtra("breaking", "").putExtra("counter", ""));
	}

	@Test
	public void photoScreenFetchesItsListOffTheUiThreadAndBearsAMissingList() throws Exception {
		FullScreenImage warm = photo("Reception");
		until("the first pager", () -> ((ViewPager) warm.findViewById(R.id.pagerfullscreen)).getAdapter() != null);
		// With get_all_images.php slowed, both the opening and the slowest turn while waiting for
		// the pager must take under two seconds.
		studio.slowCall = "get_all_images.php";
		FullScreenImage[] slow = new FullScreenImage[1];
		long opening = millis(() -> slow[0] = photo("Wedding"));
		ViewPager slowPager = slow[0].findViewById(R.id.pagerfullscreen);
		assertTrue(Math.max(opening, slowestTurn("the pager", () -> slowPager.getAdapter() != null)) < 2000);
		studio.slowCall = null;

		// The folder "Gone" has no image list; after the drag, the comment button starts no
		// activity.
		FullScreenImage photo = photo("Gone");
		ViewPager pager = photo.findViewById(R.id.pagerfullscreen);
		until("the pager", () -> pager.getAdapter() != null && photo.btn_comment.hasOnClickListeners());
		pager.beginFakeDrag();
		pager.fakeDragBy(-1f);
		pager.endFakeDrag();
		photo.btn_comment.performClick();
		assertNull(shadowOf(photo).getNextStartedActivity());
	}

	@Test
	public void sendingACommentLeavesTheScreenFreeAndTheListIntact() throws Exception {
		Comment_class comments = open(Comment_class.class, new Intent().putExtra("imgid", "102").putExtra("passw", "ravi123"));
		settled();
		ListView list = comments.findViewById(R.id.list);
		EditText name = comments.findViewById(R.id.et_name);
		EditText comment = comments.findViewById(R.id.et_comment);
		shadowOf(comments).setCurrentFocus(name);
		name.setText("Mina");
		comment.setText("First");
		comments.btn_commentok.performClick();
		until("the first comment", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

		// The comment reload is slowed: the click must return within two seconds, and while the
		// list fetch is slow the ListView's count must still match its adapter's.
		studio.slowCall = "get_all_user_comment_select.php";
		comment.setText("Second");
		assertTrue(millis(() -> comments.btn_commentok.performClick()) < 2000);
		studio.slowCall = "get_all_user_comment.php";
		// Sleeps past the slowed calls, then idles the main looper so their results are delivered.
		Thread.sleep(3500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(list.getCount(), list.getAdapter().getCount());
		until("the second comment", () -> list.getAdapter().getCount() == 2);
		assertEquals("Second", list.getAdapter().getItem(0));
	}

	@Test
	public void anImageWithNoRowHasNoComments() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Counts are kept per image id: image 7 reads 3 new comments, and an id with no row reads
		// 0 for both the new and the old count.
		db.addnewcomment(7, 3);
		assertEquals(3, db.Getnewcommnent(7));
		assertEquals(0, db.Getnewcommnent(8));
		assertEquals(0, db.Getoldcommnent(8));
	}
}
