package com.google.android.gms.games.g;

/**
 * Stand-in: a saved game's metadata.
 */
public class d {
	private final String uniqueName;

	d(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String f() {
		return uniqueName;
	}

	/**
	 * The stand-in hosts no cover images, so there is no address to fetch one from.
	 */
	public String getCoverImageUrl() {
		return null;
	}
}
