/*
 * Reads and writes the player's settings and progress in one private SharedPreferences file
 * through static methods. Each key has its default in its getter, so a value never stored reads as
 * that default. Writes use apply, which saves in the background while later reads in the same
 * process already see the new value. setContext must run before any other call, since every method
 * goes through the stored context.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * The player's stored settings and progress. The application hands it its context at start.
 */
public class PreferenceManager {
	private static final String PREFS_NAME = "card_games";
	/**
	 * Equals the first and smallest point value in AppResources.tableValues, so a player with no
	 * stored choice gets the cheapest table.
	 */
	private static final int DEFAULT_TABLE = 10;
	/**
	 * Application context from setContext; it is null until then, and prefs() and
	 * isNetworkAvailable would throw a NullPointerException.
	 */
	private static Context context;

	public static void setContext(Context appContext) {
		context = appContext;
	}

	private static SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static int getInt(String key, int defaultValue) {
		return prefs().getInt(key, defaultValue);
	}

	private static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	private static boolean getBoolean(String key, boolean defaultValue) {
		return prefs().getBoolean(key, defaultValue);
	}

	private static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Made once and kept, so the player keeps one id in the leaderboard and the saved game.
	 */
	public static String getUserId() {
		// A null read means no id yet: a random UUID is made and stored, and later calls read that
		// same id back.
		String id = prefs().getString("userId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs().edit().putString("userId", id).apply();
		}
		return id;
	}

	public static long getChips() {
		// A new player starts with 10000 chips, which the home screen shows as "10,000".
		return prefs().getLong("chips", 10000L);
	}

	public static void setChips(long chips) {
		prefs().edit().putLong("chips", chips).apply();
	}

	public static String getPlayerName() {
		return prefs().getString("playerName", "Guest");
	}

	public static void setPlayerName(String name) {
		prefs().edit().putString("playerName", name).apply();
	}

	public static int getProfilePic() {
		return getInt("profilePic", 0);
	}

	public static String getProfilePicPath() {
		return prefs().getString("profilePicPath", "");
	}

	public static void setProfilePicPath(String path, String caller) {
		// caller only labels the debug log line; it is not stored.
		DebugLog.log("profile picture path from " + caller + ": " + path);
		prefs().edit().putString("profilePicPath", path).apply();
	}

	/**
	 * Each player count keeps its own table choice; all three start on DEFAULT_TABLE.
	 */
	public static int getTwoPlayerTable() {
		return getInt("twoPlayerTable", DEFAULT_TABLE);
	}

	public static int getThreePlayerTable() {
		return getInt("threePlayerTable", DEFAULT_TABLE);
	}

	public static int getFourPlayerTable() {
		return getInt("fourPlayerTable", DEFAULT_TABLE);
	}

	/**
	 * Set when the player owns a pack that removes ads. isAdFree and isAdsRemoved read the same
	 * key.
	 */
	public static void setItemPurchased(boolean purchased) {
		putBoolean("itemPurchased", purchased);
	}

	public static boolean isAdFree() {
		return getBoolean("itemPurchased", false);
	}

	public static boolean isAdsRemoved() {
		return getBoolean("itemPurchased", false);
	}

	public static boolean isFirstLaunch() {
		// True until setFirstLaunch(false) has been stored.
		return getBoolean("firstLaunch", true);
	}

	public static void setFirstLaunch(boolean firstLaunch) {
		putBoolean("firstLaunch", firstLaunch);
	}

	public static boolean isPlayServiceEnabled() {
		return getBoolean("playServiceEnabled", false);
	}

	public static void setPlayServiceEnabled(boolean enabled) {
		putBoolean("playServiceEnabled", enabled);
	}

	public static boolean isNotificationEnabled() {
		// On unless stored as false; with false the home screen sets no reminder alarms.
		return getBoolean("notificationEnabled", true);
	}

	public static void setNotificationCount(int count) {
		putInt("notificationCount", count);
	}

	public static int getDeviceWidth() {
		return getInt("deviceWidth", 0);
	}

	public static void setDeviceWidth(int width) {
		putInt("deviceWidth", width);
	}

	public static int getBonusDay() {
		return getInt("bonusDay", 0);
	}

	public static int getInstallDayOfYear() {
		// Install day of year and install year read 0 until stored; the daily bonus is withheld
		// when today comes before them.
		return getInt("installDayOfYear", 0);
	}

	public static void setInstallDayOfYear(int day) {
		putInt("installDayOfYear", day);
	}

	public static int getInstallYear() {
		return getInt("installYear", 0);
	}

	public static void setInstallYear(int year) {
		putInt("installYear", year);
	}

	public static int getLastPlayedDate() {
		// Holds a day of the month, compared with Calendar.DAY_OF_MONTH; 0 means never stored and
		// matches no real day.
		return getInt("lastPlayedDate", 0);
	}

	public static void setLastPlayedDate(int date) {
		putInt("lastPlayedDate", date);
	}

	public static int getLastResetDate() {
		// Same day-of-month form as lastPlayedDate; it is set to today once the reminders are
		// scheduled that day.
		return getInt("lastResetDate", 0);
	}

	public static void setLastResetDate(int date) {
		putInt("lastResetDate", date);
	}

	public static boolean isDailyBonusTaken() {
		return getBoolean("dailyBonusTaken", false);
	}

	public static void setDailyBonusTaken(boolean taken) {
		putBoolean("dailyBonusTaken", taken);
	}

	public static int getPendingChips() {
		// Chips handed to the daily bonus screen when the bonus of the current day is still open;
		// 0 when none are stored.
		return getInt("pendingChips", 0);
	}

	public static int getSessionCount() {
		return getInt("sessionCount", 0);
	}

	public static void setSessionCount(int count) {
		putInt("sessionCount", count);
	}

	public static void setGamesPlayed(int gamesPlayed) {
		putInt("gamesPlayed", gamesPlayed);
	}
}
