package com.d.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in: the image loader's configuration under the name the home screen calls. It hands on to
 * universal-image-loader.
 */
public class d_2 {
	final ImageLoaderConfiguration configuration;

	d_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * The builder: default display options, memory cache, build.
	 */
	public static class a_2 {
		private final ImageLoaderConfiguration.Builder builder;

		public a_2(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		public a_2 a(b_2 options) {
			builder.defaultDisplayImageOptions(options.options);
			return this;
		}

		public a_2 a(com.d.a.a.b.a.c memoryCache) {
			builder.memoryCache(memoryCache);
			return this;
		}

		public d_2 a() {
			return new d_2(builder.build());
		}
	}
}
