package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the in-app billing helper, under the names the store and the home screen call. No
 * billing service can be had here, so it answers unpaid: every purchase fails and the player owns
 * nothing. Only a test's own call to setPaying or setOwned changes that. Setup always succeeds, and
 * a consume removes the product from what the player owns.
 */
public class b_2 {
	private static final String TAG = "BillingStandIn";
	private static final Set<String> owned = new HashSet<String>();
	private static boolean paying = false;

	private final Context context;
	private boolean debug;

	/**
	 * For tests only: whether a purchase is paid.
	 */
	public static synchronized void setPaying(boolean pay) {
		paying = pay;
	}

	/**
	 * For tests only: the products the player owns.
	 */
	public static synchronized void setOwned(String... skus) {
		owned.clear();
		owned.addAll(Arrays.asList(skus));
	}

	public b_2(Context context, String base64PublicKey) {
		this.context = context;
	}

	public void a(boolean debugLogging) {
		debug = debugLogging;
	}

	/**
	 * Setup.
	 */
	public void a(e listener) {
		log("setup for " + context.getPackageName());
		listener.a(new c(0, "Setup successful"));
	}

	/**
	 * Inventory query.
	 */
	public void a(f listener) {
		synchronized (b_2.class) {
			listener.a(new c(0, "Inventory query successful"), new com.b.a.d(owned));
		}
	}

	/**
	 * Purchase. Unpaid, it fails and nothing is owned.
	 */
	public void a(Activity activity, String sku, int requestCode, d listener) {
		boolean paid;
		synchronized (b_2.class) {
			paid = paying;
			if (paid)
				owned.add(sku);
		}
		log("purchase of " + sku + (paid ? " paid" : " not paid"));
		if (paid)
			listener.a(new c(0, "Purchase successful"), new com.b.a.e(sku));
		else
			listener.a(new c(1, "Purchase not paid"), null);
	}

	/**
	 * Consume: the product is no longer owned.
	 */
	public void a(com.b.a.e purchase, b_3 listener) {
		synchronized (b_2.class) {
			owned.remove(purchase.b());
		}
		listener.a(purchase, new c(0, "Consumed " + purchase.b()));
	}

	/**
	 * No purchase screen is ever started, so no activity result is the helper's.
	 */
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Dispose: nothing is bound, so nothing is released.
	 */
	public void a() {
	}

	private void log(String message) {
		if (debug)
			Log.d(TAG, message);
	}

	public interface e {
		void a(c result);
	}

	public interface f {
		void a(c result, com.b.a.d inventory);
	}

	public interface b_3 {
		void a(com.b.a.e purchase, c result);
	}

	public interface d {
		void a(c result, com.b.a.e purchase);
	}
}
