package utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Despite its name, the leaderboard store: one SQLite row per player, kept across launches. Its
 * columns are named by the AppResources player keys; HP, HW and BHW hold games played, games won
 * and the win streak.
 */
public class FreeChipView extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "leaderboard.db";
	private static final String TABLE = "leaderboard";
	private final AppResources keys = AppResources.getInstance();

	public FreeChipView(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (" + keys.keyId + " TEXT PRIMARY KEY, " + keys.keyUserName + " TEXT, "
				+ keys.keyProfilePic + " TEXT, " + keys.keyChips + " INTEGER, " + keys.keyHP + " INTEGER DEFAULT 0, "
				+ keys.keyHW + " INTEGER DEFAULT 0, " + keys.keyBHW + " INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Adds the player, or replaces the one with the same id.
	 */
	public void addPlayer(HashMap<String, String> player) {
		ContentValues values = new ContentValues();
		for (String key : player.keySet())
			values.put(key, player.get(key));
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The player's games played, games won and win streak as strings under the DataKeys names;
	 * empty for an unknown player.
	 */
	public HashMap<String, String> getPlayerStats(String userId) {
		HashMap<String, String> stats = new HashMap<String, String>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { keys.keyHP, keys.keyHW, keys.keyBHW },
				keys.keyId + " = ?", new String[] { userId }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				stats.put(DataKeys.GAMES_PLAYED, cursor.getString(0));
				stats.put(DataKeys.GAMES_WON, cursor.getString(1));
				stats.put(DataKeys.WIN_STREAK, cursor.getString(2));
			}
		} finally {
			cursor.close();
		}
		return stats;
	}

	public void setGamesPlayed(String userId, long gamesPlayed) {
		updateStat(userId, keys.keyHP, gamesPlayed);
	}

	public void setGamesWon(String userId, long gamesWon) {
		updateStat(userId, keys.keyHW, gamesWon);
	}

	public void setWinStreak(String userId, int winStreak) {
		updateStat(userId, keys.keyBHW, winStreak);
	}

	private void updateStat(String userId, String column, long value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		getWritableDatabase().update(TABLE, values, keys.keyId + " = ?", new String[] { userId });
	}
}
