/*
 * Checks the home screen's daily work at launch: the daily bonus decision from the stored dates,
 * the two repeating reminder alarms and their notification, and the leaderboard and saved-game
 * data. Each test writes preferences first, then launches and reads what was started, stored or
 * posted.
 */
package com.cyvotia.card.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import utils.DataKeys;
import utils.PreferenceManager;

public class DailyTasksTest extends TestSupport {
	private final Calendar now = Calendar.getInstance();
	private final int today = now.get(Calendar.DAY_OF_MONTH);
	/**
	 * Always 1 to 28 and never today: today 5 gives 6, 28 gives 1, 31 gives 4.
	 */
	private final int otherDay = today % 28 + 1;

	private void installedToday() {
		// commit writes at once, so the launch reads an install date of today and that date does
		// not block the bonus.
		prefs().edit().putInt("installYear", now.get(Calendar.YEAR)).putInt("installDayOfYear", now.get(Calendar.DAY_OF_YEAR)).commit();
	}

	@Test
	public void aNewDayOpensTheDailyBonus() {
		installedToday();
		// A stored day other than today counts as a new day, so the bonus screen opens with 0
		// pending chips even though the earlier bonus was taken.
		prefs().edit().putInt("lastPlayedDate", otherDay).putBoolean("dailyBonusTaken", true).commit();
		launchLater();
		idle(600);
		assertEquals(0, started(Dailybonus.class).getIntExtra("PendingChips", -1));
	}

	@Test
	public void bonusBranches() {
		// the first run records the day and counts the bonus as taken
		launchLater();
		idle(600);
		// No screen opens on this first run.
		assertNull(nextStarted());
		assertEquals(today, PreferenceManager.getLastPlayedDate());
		assertTrue(PreferenceManager.isDailyBonusTaken());

		// the same day with the bonus not taken: the stored pending chips
		prefs().edit().putBoolean("dailyBonusTaken", false).putInt("pendingChips", 300).commit();
		launchLater();
		idle(600);
		assertEquals(300, started(Dailybonus.class).getIntExtra("PendingChips", -1));

		// a clock before the install year, or before the install day of this year: no bonus
		int[][] installs = { { now.get(Calendar.YEAR) + 1, 1 }, { now.get(Calendar.YEAR), now.get(Calendar.DAY_OF_YEAR) + 1 } };
		// Next year with day 1, or tomorrow in this year; each is otherwise set up as a new day,
		// so only the install date keeps the bonus closed.
		for (int[] install : installs) {
			prefs().edit().putInt("installYear", install[0]).putInt("installDayOfYear", install[1])
					.putInt("lastPlayedDate", otherDay).putBoolean("dailyBonusTaken", true).commit();
			launchLater();
			idle(600);
			assertNull(nextStarted());
		}
	}

	@Test
	public void remindersAtOneAndNinePostTheNotificationThatOpensTheGame() {
		// A stale count of 5 shows that the launch resets notificationCount to 0.
		prefs().edit().putInt("notificationCount", 5).commit();
		launchLater();
		assertEquals(0, prefs().getInt("notificationCount", -1));
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// Hours are summed so the check holds whichever alarm is listed first; each alarm must
		// repeat once a day.
		int hours = 0;
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			hours += at.get(Calendar.HOUR_OF_DAY);
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		}
		assertEquals(13 + 21, hours);

		// Firing one alarm must post exactly one notification whose tap opens Dashboard.
		alarms.fireAlarm(scheduled.get(0));
		idle(0);
		List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(Dashboard.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void remindersAreSetOncePerDayAndOnlyWithNotificationsOn() {
		// First launch: lastResetDate is already today, so no alarms. Second: a different day but
		// notifications off, so still none, and lastResetDate is moved back to today.
		prefs().edit().putInt("lastResetDate", today).commit();
		launchLater();
		prefs().edit().putInt("lastResetDate", otherDay).putBoolean("notificationEnabled", false).commit();
		launchLater();
		assertEquals(0, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
		assertEquals(today, prefs().getInt("lastResetDate", 0));
	}

	@Test
	public void firstLaunchFillsTheLeaderboardThatLaterLaunchesKeep() {
		// The first launch seeds sample players such as p1 and p2, and the local player with 0
		// games played.
		launch();
		HashMap<String, String> stats = Dashboard.leaderboardStore.getPlayerStats("p1");
		assertEquals("120", stats.get(DataKeys.GAMES_PLAYED));
		assertEquals("64", stats.get(DataKeys.GAMES_WON));
		assertEquals("7", stats.get(DataKeys.WIN_STREAK));
		assertEquals("0", Dashboard.leaderboardStore.getPlayerStats(PreferenceManager.getUserId()).get(DataKeys.GAMES_PLAYED));

		// A later launch keeps the existing rows, so p2 still reads 75.
		launchLater();
		assertEquals("75", Dashboard.leaderboardStore.getPlayerStats("p2").get(DataKeys.GAMES_PLAYED));
	}

	@Test
	public void statsRoundTripIntoTheSavedGamePayload() throws Exception {
		launch();
		String me = PreferenceManager.getUserId();
		Dashboard.leaderboardStore.setGamesPlayed(me, 12);
		Dashboard.leaderboardStore.setGamesWon(me, 5);
		Dashboard.leaderboardStore.setWinStreak(me, 3);
		// The saved-game JSON takes name and chips from the preference defaults and the stats from
		// the store, as strings; an unknown id yields an empty map.
		JSONObject payload = new JSONObject(Dashboard.buildSavedGameJson());
		assertEquals("Guest", payload.getString(DataKeys.NAME));
		assertEquals(10000, payload.getLong(DataKeys.CHIPS));
		assertEquals("12", payload.getString(DataKeys.GAMES_PLAYED));
		assertEquals("5", payload.getString(DataKeys.GAMES_WON));
		assertEquals("3", payload.getString(DataKeys.WIN_STREAK));
		assertTrue(Dashboard.leaderboardStore.getPlayerStats("nobody").isEmpty());
	}
}
