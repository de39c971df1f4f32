/*
 * Writes debug and info messages to the Android log under one shared tag.
 */
package utils;

import android.util.Log;

public class DebugLog {
	private static final String TAG = "CardGames";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}
}
