/*
 * Checks that the launcher intent opens Dashboard and that a fresh install shows the name Guest,
 * 10,000 chips, the default table of 10 points for two, three and four players, version 1.0 and
 * the sign-in dialog.
 */
package com.cyvotia.card.games;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardStartTest extends TestSupport {
	@Test
	public void launcherOpensTheHomeScreenWithPlayerChipsTablesVersionAndSignInPrompt() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());
		Dashboard home = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
		idle(0);

		assertEquals("Guest", text(home, R.id.level_txt));
		// Trimmed, so spacing around the number does not affect the check.
		assertEquals("10,000", text(home, R.id.chips_text).trim());
		assertEquals("10 * pt", text(home, R.id.tvEntryChipPlayNow_2Players));
		assertEquals("10 * pt", text(home, R.id.tvEntryChipPlayNow_3Players));
		assertEquals("10 * pt", text(home, R.id.tvEntryChipPlayNow_4Players));
		assertEquals("1.0", text(home, R.id.version));
		assertEquals("Google Play Game Sign-In", dialogText(R.id.tvTitle));
	}
}
