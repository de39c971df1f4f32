package com.google.android.gms.games.snapshot;

/**
 * Stand-in: a saved game's metadata.
 */
public class SnapshotMetadata {
	private final String uniqueName;

	SnapshotMetadata(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	/**
	 * The stand-in hosts no cover images, so there is no address to fetch one from.
	 */
	public String getCoverImageUrl() {
		return null;
	}
}
