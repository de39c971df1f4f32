/*
 * Shared base for the screen tests: the Robolectric device configuration, a reset of static state
 * before every test, and helpers. The helpers launch `Dashboard`, advance the main looper, read
 * and click views and dialogs, and check which activity was started. Static state survives from
 * one test to the next in the same JVM, which is why `cleanStart` clears the paying flag, the
 * owned set, the saved game, the arranged connect failure and the game flags.
 */
package com.cyvotia.card.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.b.a.b_2;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.snapshot.Snapshots;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import utils.AppResources;

/**
 * The device the screens are laid out for, and a clean start: the stand-ins answer unpaid, with no
 * saved game and no arranged failure, background tasks run at once, and the host reports the
 * app's own task on top, as a device does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class TestSupport {
	/**
	 * The saved-game name that tests arrange and read back.
	 */
	protected static final String SAVED_GAME = "games-0";
	protected final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void cleanStart() {
		// `AsyncTask` work runs at once on the calling thread, so no test has to wait for it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		b_2.setPaying(false);
		b_2.setOwned();
		Snapshots.setSavedGame(SAVED_GAME, null);
		GoogleApiClient.failNextConnect(null);
		AppResources.getInstance().gameFinished = false;
		AppResources.getInstance().showOutOfChips = false;
		Playing.unsavedChips = 0;
		// Puts `Dashboard`'s own task on top for every test.
		RunApp.reportOnTop(new ComponentName(app, Dashboard.class));
	}

	protected SharedPreferences prefs() {
		// The preference file where tests write `firstLaunch` and `playServiceEnabled` directly.
		return app.getSharedPreferences("card_games", Context.MODE_PRIVATE);
	}

	protected Dashboard launch() {
		return launchScreen().get();
	}

	protected ActivityController<Dashboard> launchScreen() {
		// `idle(0)` runs only tasks due now; anything delayed needs an explicit longer idle.
		ActivityController<Dashboard> screen = Robolectric.buildActivity(Dashboard.class).setup();
		idle(0);
		return screen;
	}

	/**
	 * A launch after the first, so the sign-in prompt does not show.
	 */
	protected Dashboard launchLater() {
		return launchScreenLater().get();
	}

	protected ActivityController<Dashboard> launchScreenLater() {
		// `commit()` writes synchronously, so the launch already reads `firstLaunch` as false.
		prefs().edit().putBoolean("firstLaunch", false).commit();
		return launchScreen();
	}

	protected void noNetwork() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	protected static void idle(long millis) {
		// Advances the looper's clock by `millis` and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Taps a view once the home screen's one-second guard against repeated taps has passed.
	 */
	protected static void tap(Activity activity, int id) {
		// 1100 ms is past the one-second guard.
		idle(1100);
		activity.findViewById(id).performClick();
		idle(0);
	}

	protected Intent started(Class<? extends Activity> screen) {
		// Takes the next started intent off the queue, so each call sees a different one; it fails
		// when none is left.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String dialogText(int id) {
		// Reads from the most recently shown dialog; it throws if no dialog was shown.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	protected static void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Runs whatever the click posted before the caller checks.
		idle(0);
	}
}
