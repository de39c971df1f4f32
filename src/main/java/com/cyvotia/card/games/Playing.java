package com.cyvotia.card.games;

import android.app.Activity;

/**
 * The game screen, opened by the home screen. Only its declaration and the chips it leaves for
 * the home screen to credit are part of this program.
 */
public class Playing extends Activity {
	/**
	 * Chips won in the last game and not yet added to the balance.
	 */
	public static long unsavedChips = 0L;
}
