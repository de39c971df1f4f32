package com.d.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * Stand-in: the image loader's memory cache under the name the home screen calls, universal-image-
 * loader's LRU cache of 2 MB.
 */
public class c extends LruMemoryCache {
	public c() {
		super(2 * 1024 * 1024);
	}
}
