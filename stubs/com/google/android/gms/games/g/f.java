package com.google.android.gms.games.g;

import android.graphics.Bitmap;

/**
 * Stand-in: the metadata change committed with a saved game. The stand-in keeps a saved game's
 * contents only, so the cover image and description given here are not kept.
 */
public class f {
	/**
	 * The builder.
	 */
	public static class a_2 {
		public a_2 a(Bitmap image) {
			return this;
		}

		public a_2 a(String text) {
			return this;
		}

		public f a() {
			return new f();
		}
	}
}
