package com.d.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in: the image loader under the name the home screen calls. It hands on to
 * universal-image-loader's ImageLoader.
 */
public class c_2 {
	private static final c_2 instance = new c_2();

	public static c_2 a() {
		return instance;
	}

	/**
	 * Initialises the loader; a second call keeps the first configuration.
	 */
	public void a(d_2 config) {
		ImageLoader.getInstance().init(config.configuration);
	}
}
