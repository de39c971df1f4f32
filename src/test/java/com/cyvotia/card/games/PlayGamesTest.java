/*
 * Tests the home screen's sign-in and its syncing of the cloud saved game, using the
 * `GoogleApiClient` and `Snapshots` classes on the test classpath. Each test first arranges static
 * state: the stored saved game, an arranged conflict, or a failing next connect. It then launches
 * `Dashboard`, or calls its entry points directly. Finally it checks the player's preferences, the
 * leaderboard store and the saved game's JSON. `TestSupport.cleanStart` resets that static state
 * before every test, so no test sees another's saved game or failure.
 */
package com.cyvotia.card.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import utils.AppResources;
import utils.DataKeys;
import utils.FreeChipView;
import utils.PreferenceManager;

public class PlayGamesTest extends TestSupport {
	private static String game(String name, int gamesPlayed) {
		// Only the name and the games-played count vary; chips 55555, gamesWon 4 and winStreak 2
		// are fixed, so a test can tell when the cloud copy was applied by checking those values.
		return "{\"name\":\"" + name + "\",\"chips\":55555,\"gamesPlayed\":" + gamesPlayed + ",\"gamesWon\":4,\"winStreak\":2}";
	}

	private static String savedName() throws Exception {
		// Fails with an exception when no saved game is stored or it is not JSON.
		return new JSONObject(Snapshots.getSavedGame(SAVED_GAME)).getString(DataKeys.NAME);
	}

	/**
	 * The first launch's prompt: Sign In, then the connect and the loading of the saved game.
	 */
	private ActivityController<Dashboard> signInOnFirstLaunch() {
		ActivityController<Dashboard> home = launchScreen();
		// On the first-launch prompt `button2` is the sign-in choice; `button1`, as used below,
		// cancels.
		dialogClick(R.id.button2);
		// `connect()` only posts its work to the main looper, so advancing 200 ms lets the connect
		// and the saved-game loading run before the caller checks anything.
		idle(200);
		return home;
	}

	private void enableService() {
		// The same preference file and key that `PreferenceManager.isPlayServiceEnabled` reflects
		// in these tests, so the next launch starts with the service on.
		prefs().edit().putBoolean("playServiceEnabled", true).commit();
	}

	@Test
	public void signInConnectsAndFillsAnEmptySavedGame() throws Exception {
		signInOnFirstLaunch();
		assertTrue(PreferenceManager.isPlayServiceEnabled());
		assertFalse(PreferenceManager.isFirstLaunch());
		started(HowToPlay.class);
		// The empty saved game is filled from the local player, whose default name is "Guest".
		assertEquals("Guest", savedName());

		// Keeps the last `ProgressDialog` shown; if none was shown, `progress` stays null and the
		// next line throws.
		Dialog progress = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog)
				progress = dialog;
		assertTrue(progress.isShowing());
		// The progress dialog is still up after the 200 ms sign-in idle and is gone once another
		// 1100 ms pass.
		idle(1100);
		assertFalse(progress.isShowing());
	}

	@Test
	public void signInWithoutNetworkSaysNoInternet() {
		launch();
		// With no active network, the sign-in click shows the "No Internet" dialog and leaves the
		// service off.
		noNetwork();
		dialogClick(R.id.button2);
		assertEquals("No Internet", dialogText(R.id.tvTitle));
		assertFalse(PreferenceManager.isPlayServiceEnabled());
	}

	@Test
	public void cancelTurnsTheServiceOffAndShowsHowToPlay() {
		// `firstLaunch` is not cleared here, so the prompt still shows, and cancelling it turns
		// the already-enabled service off.
		enableService();
		launch();
		dialogClick(R.id.button1);
		assertFalse(PreferenceManager.isPlayServiceEnabled());
		assertFalse(PreferenceManager.isFirstLaunch());
		started(HowToPlay.class);
	}

	@Test
	public void laterLaunchConnectsAndUploadsTheLocalData() throws Exception {
		HashMap<String, String> me = new HashMap<String, String>();
		AppResources keys = AppResources.getInstance();
		// Builds a leaderboard row for this user, with 7, 3 and 2 under the `AppResources` keys,
		// which the later launch then uploads.
		me.put(keys.keyId, PreferenceManager.getUserId());
		me.put(keys.keyHP, "7");
		me.put(keys.keyHW, "3");
		me.put(keys.keyBHW, "2");
		new FreeChipView(app).addPlayer(me);
		enableService();
		launchLater();

		// The upload holds exactly five fields: the name, the starting 10000 chips, and the three
		// counts, stored as strings.
		JSONObject saved = new JSONObject(Snapshots.getSavedGame(SAVED_GAME));
		assertEquals("Guest", saved.getString(DataKeys.NAME));
		assertEquals(10000, saved.getLong(DataKeys.CHIPS));
		assertEquals("7", saved.getString(DataKeys.GAMES_PLAYED));
		assertEquals("3", saved.getString(DataKeys.GAMES_WON));
		assertEquals("2", saved.getString(DataKeys.WIN_STREAK));
		assertEquals(5, saved.length());
	}

	@Test
	public void cloudCopyWithMoreGamesIsApplied() {
		// The cloud copy has 9 games against the local 0, so its name, chips and counts replace
		// the local ones.
		Snapshots.setSavedGame(SAVED_GAME, game("Cloud Ace", 9));
		signInOnFirstLaunch();
		assertEquals("Cloud Ace", PreferenceManager.getPlayerName());
		assertEquals(55555, PreferenceManager.getChips());
		HashMap<String, String> stats = Dashboard.leaderboardStore.getPlayerStats(PreferenceManager.getUserId());
		assertEquals("9", stats.get(DataKeys.GAMES_PLAYED));
		assertEquals("4", stats.get(DataKeys.GAMES_WON));
		assertEquals("2", stats.get(DataKeys.WIN_STREAK));
	}

	@Test
	public void cloudCopyWithNoMoreGamesGivesWayToTheLocalData() throws Exception {
		// The cloud copy's 0 games are not more than the local 0, so the local data stays and is
		// written back over it.
		Snapshots.setSavedGame(SAVED_GAME, game("Cloud Ace", 0));
		signInOnFirstLaunch();
		assertEquals("Guest", PreferenceManager.getPlayerName());
		assertEquals(10000, PreferenceManager.getChips());
		assertEquals("Guest", savedName());
	}

	@Test
	public void conflictOnConnectKeepsTheCopyWithMoreGames() {
		Snapshots.setSavedGame(SAVED_GAME, game("Here", 3));
		Snapshots.arrangeConflict(SAVED_GAME, game("There", 8));
		signInOnFirstLaunch();
		assertEquals("There", PreferenceManager.getPlayerName());
	}

	@Test
	public void conflictRuleKeepsMoreGamesPlayedAndGivesTiesToTheOtherCopy() throws Exception {
		// Each row is {stored copy, conflicting copy}. A tie (5 vs 5) goes to the conflicting
		// copy, "There", as does 2 vs 9; only 9 vs 2 keeps "Here".
		int[][] gamesPlayed = { { 9, 2 }, { 5, 5 }, { 2, 9 } };
		String[] kept = { "Here", "There", "There" };
		for (int k = 0; k < kept.length; k++) {
			Snapshots.setSavedGame(SAVED_GAME, game("Here", gamesPlayed[k][0]));
			Snapshots.arrangeConflict(SAVED_GAME, game("There", gamesPlayed[k][1]));
			// Calls the resolver directly on the opened result, with 0 as its second argument, and
			// checks both the copy it returns and what ends up stored.
			Snapshot snapshot = Dashboard.resolveSnapshot(Games.Snapshots.open(null, SAVED_GAME, true).await(), 0);
			assertEquals(kept[k], new JSONObject(new String(snapshot.getSnapshotContents().readFully())).getString(DataKeys.NAME));
			assertEquals(kept[k], savedName());
		}
	}

	@Test
	public void chosenSnapshotReloadsTheUserData() throws Exception {
		enableService();
		Dashboard home = launchLater();
		// A different saved game appears after launch. After the 9009 result the stored name is
		// the local "Guest", not "Elsewhere".
		Snapshots.setSavedGame(SAVED_GAME, game("Elsewhere", 1));
		home.onActivityResult(9009, Activity.RESULT_OK, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_NAME, SAVED_GAME));
		assertEquals("Guest", savedName());
	}

	@Test
	public void failedConnectStartsSignInAndItsResultConnects() {
		// The launch's connect fails with a resolution intent, so the home screen starts that
		// sign-in screen for result with request code 6005.
		GoogleApiClient.failNextConnect(new ConnectionResult(4, new Intent("sign-in")));
		enableService();
		Dashboard home = launchLater();
		assertEquals(6005, shadowOf(home).getNextStartedActivityForResult().requestCode);

		// Clearing the preference first shows that the sign-in result itself turns the service
		// back on; `idle(0)` runs the posted connect.
		prefs().edit().putBoolean("playServiceEnabled", false).commit();
		home.onActivityResult(6005, Activity.RESULT_OK, null);
		idle(0);
		assertTrue(PreferenceManager.isPlayServiceEnabled());

		// once connected, a sign-in result only enables the service
		prefs().edit().putBoolean("playServiceEnabled", false).commit();
		home.onActivityResult(6005, Activity.RESULT_OK, null);
		assertTrue(PreferenceManager.isPlayServiceEnabled());
	}

	@Test
	public void returningHomeAfterTheLeaderboardDisconnectedReconnects() {
		ActivityController<Dashboard> home = signInOnFirstLaunch();
		// Delivers result code 10001 for request 6018, which this test treats as the leaderboard
		// screen having disconnected the client.
		home.get().onActivityResult(6018, 10001, null);
		prefs().edit().putBoolean("playServiceEnabled", false).commit();
		// Back to the foreground through restart. The preference, cleared just before, must be set
		// again by the reconnect that `idle(0)` lets run.
		home.pause().stop().restart().start().resume();
		idle(0);
		assertTrue(PreferenceManager.isPlayServiceEnabled());
	}

	@Test
	public void suspendedConnectionReconnects() {
		enableService();
		launchLater();
		prefs().edit().putBoolean("playServiceEnabled", false).commit();
		// Suspends the client built last, calling its `onConnectionSuspended(1)`; `idle(0)` lets
		// the posted reconnect run.
		GoogleApiClient.suspendLastBuilt(1);
		idle(0);
		assertTrue(PreferenceManager.isPlayServiceEnabled());
	}
}
