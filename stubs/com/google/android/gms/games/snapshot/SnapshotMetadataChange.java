package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * Stand-in: the metadata change committed with a saved game. The stand-in keeps a saved game's
 * contents only, so the cover image and description given here are not kept.
 */
public class SnapshotMetadataChange {
	/**
	 * The builder.
	 */
	public static class Builder {
		public Builder setCoverImage(Bitmap image) {
			return this;
		}

		public Builder setDescription(String text) {
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
