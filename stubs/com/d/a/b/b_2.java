package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in: the image loader's display options under the name the home screen calls. It hands on
 * to universal-image-loader.
 */
public class b_2 {
	final DisplayImageOptions options;

	b_2(DisplayImageOptions options) {
		this.options = options;
	}

	/**
	 * The builder.
	 */
	public static class a_2 {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		public b_2 a() {
			return new b_2(builder.build());
		}
	}
}
