package utils;

/**
 * Keys of the saved-game JSON, also used for the player stats that FreeChipView.getPlayerStats
 * returns.
 */
public class DataKeys {
	public static final String NAME = "name";
	public static final String CHIPS = "chips";
	public static final String GAMES_PLAYED = "gamesPlayed";
	public static final String GAMES_WON = "gamesWon";
	public static final String WIN_STREAK = "winStreak";
}
