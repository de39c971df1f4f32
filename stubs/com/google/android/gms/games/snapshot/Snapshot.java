package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in: an opened saved game, its contents and metadata.
 */
public class Snapshot {
	private final Contents contents;
	private final SnapshotMetadata metadata;

	Snapshot(String name, byte[] data) {
		contents = new Contents(data);
		metadata = new SnapshotMetadata(name);
	}

	public Contents getSnapshotContents() {
		return contents;
	}

	public SnapshotMetadata getMetadata() {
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

		public boolean writeBytes(byte[] bytes) {
			data = bytes.clone();
			return true;
		}

		public byte[] readFully() throws IOException {
			return data.clone();
		}
	}
}
