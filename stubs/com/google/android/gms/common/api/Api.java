package com.google.android.gms.common.api;

/**
 * Stand-in: an API that the sign-in client is built with. Only its name is kept.
 */
public class Api {
	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
