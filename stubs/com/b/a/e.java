package com.b.a;

/**
 * Stand-in: a purchase of one product.
 */
public class e {
	private final String sku;

	public e(String sku) {
		this.sku = sku;
	}

	public String b() {
		return sku;
	}
}
