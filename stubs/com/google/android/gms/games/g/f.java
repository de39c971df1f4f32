package com.google.android.gms.games.g;

import android.graphics.Bitmap;

/**
 * Stand-in: the metadata change committed with a saved game: a cover image and a description.
 */
public class f {
	final Bitmap coverImage;
	final String description;

	f(Bitmap coverImage, String description) {
		this.coverImage = coverImage;
		this.description = description;
	}

	/**
	 * The builder.
	 */
	public static class a_2 {
		private Bitmap coverImage;
		private String description;

		public a_2 a(Bitmap image) {
			coverImage = image;
			return this;
		}

		public a_2 a(String text) {
			description = text;
			return this;
		}

		public f a() {
			return new f(coverImage, description);
		}
	}
}
