/*
 * Drives the home screen through taps and direct calls and checks which screen opens, which dialog
 * shows and what is stored. A table needs 140 chips per point, so the chip checks sit at the
 * edges: 1400 for table 10 and 7000 for table 50.
 */
package com.cyvotia.card.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Message;
import android.os.PowerManager;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import utils.AppResources;
import utils.PreferenceManager;

public class HomeScreenTest extends TestSupport {
	/**
	 * Message of the buy-chips dialog when a tapped table costs more than the balance.
	 */
	private static final String NOT_ENOUGH = "You don't have enough chips to play on this table";

	@Test
	public void tableWithEnoughChipsOpensTheGame() {
		// The defaults of 10000 chips and table 10 are enough, so the tap opens the game for two
		// players.
		Dashboard home = launchLater();
		tap(home, R.id.two_bk1);
		assertEquals(2, started(Playing.class).getIntExtra("player", 0));
	}

	@Test
	public void tableWithoutEnoughChipsOffersChipsToBuy() {
		// Table 50 needs 50 × 140 = 7000 chips, more than 5000, so no game starts.
		PreferenceManager.setChips(5000);
		prefs().edit().putInt("twoPlayerTable", 50).commit();
		Dashboard home = launchLater();
		tap(home, R.id.two_bk1);
		assertNull(nextStarted());
		assertEquals("Buy Chips", dialogText(R.id.tvTitle));
		assertEquals(NOT_ENOUGH, dialogText(R.id.tvMessage));
		idle(1100);
		// The first button opens the store and closes the dialog; on the second try the other
		// button only closes it.
		dialogClick(R.id.button1);
		assertTrue(started(Store.class).hasExtra("isFromHTML"));
		assertNull(nextStarted());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		tap(home, R.id.two_bk1);
		dialogClick(R.id.button2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(nextStarted());
	}

	@Test
	public void openTableUsesTheStoredTableAndNeedsItsChips() {
		Dashboard home = launchLater();
		PreferenceManager.setChips(7000);
		// 7000 is exactly 50 × 140, so the three-player table opens; 50 is the second entry of
		// tableValues, hence index 1.
		prefs().edit().putInt("threePlayerTable", 50).putInt("fourPlayerTable", 7).commit();
		home.openTable(3);
		assertEquals(3, started(Playing.class).getIntExtra("player", 0));
		assertEquals(1, AppResources.selectedTableIndex);
		assertEquals(50, AppResources.selectedTableValue);

		// a stored value that no table has: the first table
		home.openTable(4);
		started(Playing.class);
		assertEquals(0, AppResources.selectedTableIndex);

		// One chip short of 7000 blocks the game.
		PreferenceManager.setChips(6999);
		home.openTable(3);
		assertNull(nextStarted());
		assertEquals(NOT_ENOUGH, dialogText(R.id.tvMessage));

		// The two-player default table 10 needs 10 × 140 = 1400; 1399 is refused, with the string
		// resource message rather than the literal text.
		PreferenceManager.setChips(1400);
		home.openTable(2);
		started(Playing.class);

		PreferenceManager.setChips(1399);
		home.openTable(2);
		assertNull(nextStarted());
		assertEquals(home.getString(R.string.You_dont_have_sufficient_chips_to_play_on_this_table), dialogText(R.id.tvMessage));
	}

	@Test
	public void buttonsOpenTheirScreens() {
		Dashboard home = launchLater();
		// Each button is paired with the screen at the same index; chips_text and removead_frame
		// both lead to the store.
		int[] buttons = { R.id.chips_text, R.id.removead_frame, R.id.profile_container, R.id.setting_btn, R.id.invite_btn,
				R.id.help_btn, R.id.play_on_table };
		Class<?>[] screens = { Store.class, Store.class, Profile.class, Setting.class, HowToPlay.class, Help.class, Tables.class };
		for (int k = 0; k < buttons.length; k++) {
			tap(home, buttons[k]);
			assertEquals(screens[k].getName(), nextStarted().getComponent().getClassName());
		}
		int[] playNow = { R.id.frmPlayNowEntryPoint_2players, R.id.frmPlayNowEntryPoint_3Players, R.id.frmPlayNowEntryPoint_4Players };
		// playNow[players - 2] maps 2, 3 and 4 players to indexes 0, 1 and 2; each opens Tables
		// marked as coming from point selection with that player count.
		for (int players = 2; players <= 4; players++) {
			tap(home, playNow[players - 2]);
			Intent tables = started(Tables.class);
			assertTrue(tables.getBooleanExtra("isFromPointSelection", false));
			assertEquals(players, tables.getIntExtra("players", 0));
		}
	}

	@Test
	public void rateOpensTheStorePageAndShareSendsTheInvitation() throws Exception {
		Dashboard home = launchLater();
		// Rating opens a view intent on the store details page.
		tap(home, R.id.rate_bg);
		Intent rate = nextStarted();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

		// 99 lies outside the expected range, so the check after sharing shows the value was
		// replaced with one from 1 to 4.
		AppResources.getInstance().timerSeconds = 99;
		tap(home, R.id.share_bg);
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.cyvotia.card.games"));
		Thread.sleep(500);
		idle(0);
		int seconds = AppResources.getInstance().timerSeconds;
		assertTrue("timer " + seconds, seconds >= 1 && seconds < 5);
	}

	@Test
	public void shareWithoutNetworkSaysSo() {
		Dashboard home = launchLater();
		// Without a network, sharing starts nothing and shows a dialog instead.
		noNetwork();
		tap(home, R.id.share_bg);
		assertNull(nextStarted());
		assertEquals("No Internet Available", dialogText(R.id.tvTitle));
	}

	@Test
	public void backAsksBeforeLeaving() {
		Dashboard home = launchLater();
		home.onBackPressed();
		assertEquals("Exit Game", dialogText(R.id.tvTitle));
		// The second button keeps the screen; the first finishes it.
		dialogClick(R.id.button2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(home.isFinishing());

		home.onBackPressed();
		dialogClick(R.id.button1);
		assertTrue(home.isFinishing());
	}

	@Test
	public void finishedGameShowsTheResultAndCreditsUnsavedChips() {
		// The title shows 6500 - 5000 = 1500, without the 300 unsaved chips; those are then
		// credited to give 6800 and the field is cleared, so they count once.
		AppResources.getInstance().gameFinished = true;
		AppResources.getInstance().chipsBeforeGame = 5000;
		PreferenceManager.setChips(6500);
		Playing.unsavedChips = 300;
		launchLater();
		assertEquals("You Win 1500 Chips", dialogText(R.id.tvTitle));
		assertEquals(6800, PreferenceManager.getChips());
		assertEquals(0, Playing.unsavedChips);
		// The third button opens the store and closes the dialog.
		dialogClick(R.id.button3);
		started(Store.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void resultIsALossOnlyWhenTheBalanceFell() {
		// 8000 down to 6500 is a loss of 1500; an unchanged 6500 reads as a win of 0, so only a
		// fall is a loss.
		long[] before = { 8000, 6500 };
		String[] titles = { "You Lost 1500 Chips", "You Win 0 Chips" };
		for (int k = 0; k < before.length; k++) {
			AppResources.getInstance().gameFinished = true;
			AppResources.getInstance().chipsBeforeGame = before[k];
			PreferenceManager.setChips(6500);
			launchLater();
			assertEquals(titles[k], dialogText(R.id.tvTitle));
			dialogClick(R.id.button1);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void outOfChipsDialogLeadsToTheStore() {
		// The flag alone makes the launch show the out-of-chips dialog, whose buy button opens the
		// store.
		AppResources.getInstance().showOutOfChips = true;
		Dashboard home = launchLater();
		assertEquals("Out of Chips", dialogText(R.id.chip_dilog_title));
		assertEquals(home.getString(R.string.You_dont_have_sufficient_chips_to_play_on_this_table), dialogText(R.id.chip_dialog_message));
		dialogClick(R.id.chip_dialog_buybtn);
		started(Store.class);
	}

	@Test
	public void screenIsKeptOnOnlyWhileShown() {
		ActivityController<Dashboard> screen = launchScreenLater();
		// The wake lock is held only while the screen is resumed: released on pause, taken again
		// on resume.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		screen.pause();
		assertFalse(lock.isHeld());
		screen.resume();
		assertTrue(lock.isHeld());
	}

	@Test
	public void handlerCountsSessionsKeepsRewardsAndShowsAddedChips() {
		Dashboard home = launchLater();
		// Three messages: 8888 raises the session count from 0 to 1, 36 keeps its text as
		// pendingReward, and 7777 shows a reward dialog reading "<text> Chips Added".
		Dashboard.uiHandler.sendEmptyMessage(8888);
		Dashboard.uiHandler.sendMessage(Message.obtain(null, 36, "250 chips"));
		Dashboard.uiHandler.sendMessage(Message.obtain(null, 7777, "500"));
		idle(0);
		assertEquals(1, PreferenceManager.getSessionCount());
		assertEquals("250 chips", home.pendingReward);
		assertEquals("Reward", dialogText(R.id.tvTitle));
		assertEquals("500 Chips Added", dialogText(R.id.tvMessage));
	}

	@Test
	public void savedPhotoShowsInTheProfileUntilDeleted() {
		ActivityController<Dashboard> screen = launchScreenLater();
		// Saving writes temp_photo.jpg to external storage and stores its path; after the screen
		// resumes, the 300-pixel photo shows 256 pixels wide.
		assertEquals("success", Dashboard.saveTempPhoto(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		File photo = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		assertTrue(photo.exists());
		assertEquals(photo.getPath(), PreferenceManager.getProfilePicPath());
		screen.pause().resume();
		assertEquals(256, pictureWidth(screen.get()));

		// Deleting removes the file and clears the path, and the next resume shows a picture 64
		// pixels wide.
		Dashboard.deleteTempPhoto();
		assertFalse(photo.exists());
		assertEquals("", PreferenceManager.getProfilePicPath());
		screen.pause().resume();
		assertEquals(64, pictureWidth(screen.get()));
	}

	private static int pictureWidth(Dashboard home) {
		return ((BitmapDrawable) ((ImageView) home.findViewById(R.id.pic)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void shortenNameKeepsTheFirstWordAndAnInitial() {
		// Built without a lifecycle, so shortenName needs no created screen.
		Dashboard home = new Dashboard();
		// First word, a space, then the second word's first letter and a dot; one word stays
		// whole, two spaces give "Red " with no initial, and null gives null.
		assertEquals("Red F.", home.shortenName("Red Fox Jr"));
		assertEquals("Red", home.shortenName("Red"));
		assertEquals("Red ", home.shortenName("Red  Fox"));
		assertNull(home.shortenName(null));
	}
}
