package utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import java.text.NumberFormat;

/**
 * State shared by all screens. The application fills the screen size, typeface and number formats
 * from the device before the first screen is created.
 */
public class AppResources {
	private static AppResources instance;

	public static int screenWidth;
	public static int screenHeight;
	public static boolean adsEnabled = true;
	public static int selectedTableValue;
	public static int selectedTableIndex;

	public Typeface typeface;
	public NumberFormat numberFormat;
	public NumberFormat chipsFormat;
	public int deviceWidth;

	/**
	 * The point value of each table in assets/tutorial.json, in order. A table needs 140 chips per
	 * point.
	 */
	public int[] tableValues = { 10, 50, 100, 500, 1000 };

	public int timerSeconds;
	public String versionName;
	public int bonusDay;
	public int currentDate;
	public int currentMonth;
	public int currentYear;
	public int currentDayOfYear;

	public boolean showOutOfChips;
	public boolean gameFinished;
	public long chipsBeforeGame;
	public long displayedChips;

	public Activity activity;
	public Context context;
	public Activity currentActivity;
	public Context currentContext;

	// Field names of a leaderboard player.
	public String keyId = "_id";
	public String keyUserName = "userName";
	public String keyProfilePic = "profilePic";
	public String keyChips = "chips";
	public String keyHP = "HP";
	public String keyHW = "HW";
	public String keyBHW = "BHW";

	public static synchronized AppResources getInstance() {
		if (instance == null)
			instance = new AppResources();
		return instance;
	}

	public static String getTableLabel(int index) {
		return "Table " + (index + 1);
	}

	/**
	 * The short form of a balance: 150000 is "150K", 1500000 is "1.5M".
	 */
	public String formatShortChips(long chips) {
		String[] units = { "", "K", "M", "B" };
		int unit = 0;
		double value = chips;
		while (value >= 1000 && unit < units.length - 1) {
			value /= 1000;
			unit++;
		}
		NumberFormat shortFormat = NumberFormat.getNumberInstance();
		shortFormat.setMaximumFractionDigits(1);
		return shortFormat.format(value) + units[unit];
	}

	public String formatPoints(int points) {
		return numberFormat.format(points);
	}
}
