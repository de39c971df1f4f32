/*
 * Tests the `Store` screen: its pack labels and prices, purchases, consumption of owned packs, and
 * the remove-ads pack. `openStore` builds the screen and idles so callbacks posted during setup
 * run. `buy` sends message 2008 with the pack index to `Store.messageHandler`. Tests switch the
 * billing helper's static paying flag and owned set, which `cleanStart` resets, then check chips
 * and ad flags through `PreferenceManager`.
 */
package com.cyvotia.card.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.a.a.a.a_2;
import com.b.a.b_2;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import utils.PreferenceManager;

public class StoreTest extends TestSupport {
	/**
	 * Buy labels in pack order, indices 0 to 4, matching the price lists below.
	 */
	private static final int[] BUY_LABELS = { R.id.txt_btn_buy1, R.id.txt_btn_buy2, R.id.txt_btn_buy3, R.id.txt_btn_buy4, R.id.txt_btn_buy5 };

	private Store openStore() {
		Store store = Robolectric.buildActivity(Store.class).setup().get();
		idle(0);
		return store;
	}

	private static void buy(int pack) {
		// `arg1` carries the pack index and `arg2` is 0; `idle(0)` delivers the message before
		// returning.
		Store.messageHandler.sendMessage(Message.obtain(null, 2008, pack, 0));
		idle(0);
	}

	@Test
	public void storeOpensFromTheChipsWithItsFivePacks() {
		Dashboard home = launchLater();
		tap(home, R.id.chips_text);
		// Builds the `Store` from the very intent the chips tap started, so it opens as the home
		// screen would open it.
		Store store = Robolectric.buildActivity(Store.class, started(Store.class)).setup().get();
		String[] chips = { "5,000,000", "1,500,000", "500,000", "100,000" };
		int[] counts = { R.id.txt_title10, R.id.txt_title20, R.id.txt_title30, R.id.txt_title40 };
		String[] prices = { "$9.99", "$4.99", "$2.99", "$0.99", "$2.99" };
		for (int k = 0; k < 5; k++) {
			if (k < 4)
				assertEquals(chips[k], text(store, counts[k]));
			assertEquals(prices[k], text(store, BUY_LABELS[k]));
		}
		// The fifth pack shows no chip count, only its $2.99 price.
		assertEquals(View.GONE, store.findViewById(R.id.txt_title50).getVisibility());
		for (int badge : new int[] { R.id.imgRemovead1, R.id.imgRemovead2, R.id.imgRemovead3 })
			assertEquals(View.VISIBLE, store.findViewById(badge).getVisibility());
	}

	@Test
	public void priceQueryReplacesTheLabelsOfTheProductsItAnswersFor() {
		Map<String, String> prices = new HashMap<String, String>();
		// Answers for the first and fourth products and one unknown product; the unknown one is
		// ignored and the other three labels keep their defaults.
		prices.put("ramicardgames4", "EUR 8.99");
		prices.put("ramicardgames1", "EUR 0.89");
		prices.put("anotherpack", "EUR 1.00");
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName("com.android.vending", "BillingService"), new a_2.a_3(prices));
		Store store = openStore();
		String[] labels = { "EUR 8.99", "$4.99", "$2.99", "EUR 0.89", "$2.99" };
		for (int k = 0; k < 5; k++)
			assertEquals(labels[k], text(store, BUY_LABELS[k]));
	}

	@Test
	public void unpaidPurchaseFails() {
		Store store = openStore();
		// Purchases are unpaid by default, so the click fails and the chips stay at 10000.
		store.findViewById(R.id.frm_1).performClick();
		assertEquals("Purchase Failed", dialogText(R.id.tvTitle));
		assertEquals(store.getString(R.string.There_is_some_problem_purchasing_this_pack), dialogText(R.id.tvMessage));
		dialogClick(R.id.btnClose);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(10000, PreferenceManager.getChips());
	}

	@Test
	public void paidPackIsConsumedAndCredited() {
		b_2.setPaying(true);
		openStore();
		// Pack index 3 is the 100,000-chip pack: 10000 + 100000 = 110000.
		buy(3);
		assertEquals(110000, PreferenceManager.getChips());
		// consumed: the next store finds nothing left to credit
		openStore();
		assertEquals(110000, PreferenceManager.getChips());
	}

	@Test
	public void removeAdsIsKeptAndNotSoldTwice() {
		b_2.setPaying(true);
		Store store = openStore();
		store.findViewById(R.id.frm_5).performClick();
		// Remove-ads credits no chips; the next launch records the ads as removed.
		assertEquals(10000, PreferenceManager.getChips());

		launchLater();
		assertTrue(PreferenceManager.isAdsRemoved());
		// Clicking the already-owned pack again shows the already-purchased alert instead of
		// buying.
		store.findViewById(R.id.frm_5).performClick();
		assertEquals("ALERT", dialogText(R.id.tvTitle));
		assertEquals("You have Already purchase this package\nPlease restore game", dialogText(R.id.tvMessage));
	}

	@Test
	public void ownedPackIsConsumedWhenTheStoreOpens() {
		b_2.setOwned("ramicardgames3");
		openStore();
		// The owned pack is credited as soon as the store opens: 10000 + 1,500,000 = 1,510,000.
		assertEquals(1510000, PreferenceManager.getChips());
	}

	@Test
	public void removeAdsIsNeverConsumed() {
		b_2.setOwned("ramicardgamesremoveads");
		openStore();
		b_2.setPaying(true);
		// With remove-ads owned, buying it again credits nothing, and the next launch records the
		// player as ad-free.
		buy(4);
		assertEquals(10000, PreferenceManager.getChips());
		launchLater();
		assertTrue(PreferenceManager.isAdFree());
	}

	@Test
	public void closeAndBackLeaveTheStore() {
		Store store = openStore();
		store.findViewById(R.id.close_btn_coin).performClick();
		assertTrue(store.isFinishing());
		store = openStore();
		store.onBackPressed();
		assertTrue(store.isFinishing());
	}

	@Test
	public void owningAnAdFreePackAtStartRecordsThePlayerAsAdFree() {
		// `setOwned` replaces the whole set: owning only the first pack does not make the player
		// ad-free, while owning the 1,500,000 pack does and also removes ads.
		b_2.setOwned("ramicardgames1");
		launchLater();
		assertFalse(PreferenceManager.isAdFree());
		b_2.setOwned("ramicardgames3");
		launchLater();
		assertTrue(PreferenceManager.isAdFree());
		assertTrue(PreferenceManager.isAdsRemoved());
	}

	@Test
	public void buyRequestOutOfRangeIsAbsorbed() {
		openStore();
		b_2.setPaying(true);
		// Indices 5 and -1 fall outside 0 to 4, so no dialog shows and the chips stay at 10000.
		buy(5);
		buy(-1);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(10000, PreferenceManager.getChips());
	}
}
