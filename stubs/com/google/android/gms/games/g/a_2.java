package com.google.android.gms.games.g;

import java.io.IOException;

/**
 * Stand-in: an opened saved game, its contents and metadata.
 */
public class a_2 {
	private final Contents contents;
	private final d metadata;

	a_2(String name, byte[] data) {
		contents = new Contents(data);
		metadata = new d(name);
	}

	public Contents b() {
		return contents;
	}

	public d a() {
		return metadata;
	}

	/**
	 * The contents, written in memory until the saved game is committed.
	 */
	public static class Contents {
		byte[] data;

		Contents(byte[] data) {
			this.data = data;
		}

		/**
		 * Write.
		 */
		public boolean a(byte[] bytes) {
			data = bytes.clone();
			return true;
		}

		/**
		 * Read.
		 */
		public byte[] d() throws IOException {
			return data.clone();
		}
	}
}
