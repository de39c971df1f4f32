package com.b.a;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in: the products the player owns.
 */
public class d {
	private final Set<String> owned;

	public d(Set<String> owned) {
		this.owned = new HashSet<String>(owned);
	}

	public boolean b(String sku) {
		return owned.contains(sku);
	}

	/**
	 * The purchase of an owned product, null for one not owned.
	 */
	public e a(String sku) {
		return b(sku) ? new e(sku) : null;
	}
}
