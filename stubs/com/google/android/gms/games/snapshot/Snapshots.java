package com.google.android.gms.games.snapshot;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Games saved games. They are kept by name for the life of the process: what a
 * commit writes is what the next open reads, and an open with create set makes an empty one. A
 * conflict comes only where a test arranges it with arrangeConflict.
 */
public class Snapshots {
	public static final int STATUS_OK = 0;
	public static final int STATUS_NOT_FOUND = 4000;
	public static final int STATUS_CONFLICT = 4004;
	/**
	 * The name of the chosen saved game in a result bundle.
	 */
	public static final String EXTRA_SNAPSHOT_NAME = "snapshotName";

	private static final Map<String, byte[]> savedGames = Collections.synchronizedMap(new HashMap<String, byte[]>());
	private static final Map<String, byte[]> conflicts = Collections.synchronizedMap(new HashMap<String, byte[]>());

	/**
	 * For tests only: the saved game's contents, or null when there is none.
	 */
	public static String getSavedGame(String name) {
		byte[] data = savedGames.get(name);
		return data == null ? null : new String(data);
	}

	/**
	 * For tests only: the saved game's contents; null removes it and any conflict.
	 */
	public static void setSavedGame(String name, String data) {
		conflicts.remove(name);
		if (data == null)
			savedGames.remove(name);
		else
			savedGames.put(name, data.getBytes());
	}

	/**
	 * For tests only: the next opens of the saved game find another copy in conflict with it
	 * until the conflict is resolved.
	 */
	public static void arrangeConflict(String name, String conflictingData) {
		conflicts.put(name, conflictingData.getBytes());
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean create) {
		byte[] data = savedGames.get(name);
		if (data == null) {
			if (!create)
				return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(STATUS_NOT_FOUND), null, null, null));
			data = new byte[0];
			savedGames.put(name, data);
		}
		byte[] conflict = conflicts.get(name);
		if (conflict != null)
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(STATUS_CONFLICT), new Snapshot(name, data), new Snapshot(name, conflict), name));
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(STATUS_OK), new Snapshot(name, data), null, null));
	}

	/**
	 * The snapshot's contents become the saved game.
	 */
	public PendingResult<OpenSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		savedGames.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().data.clone());
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(STATUS_OK), snapshot, null, null));
	}

	/**
	 * The chosen snapshot becomes the saved game.
	 */
	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		savedGames.put(conflictId, snapshot.getSnapshotContents().data.clone());
		conflicts.remove(conflictId);
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(STATUS_OK), snapshot, null, null));
	}

	/**
	 * The metadata of the saved game chosen in a result bundle, or null.
	 */
	public SnapshotMetadata getSnapshotFromBundle(Bundle bundle) {
		String name = bundle == null ? null : bundle.getString(EXTRA_SNAPSHOT_NAME);
		return name != null && savedGames.containsKey(name) ? new SnapshotMetadata(name) : null;
	}

	/**
	 * The result of an open, a commit or a resolve.
	 */
	public static class OpenSnapshotResult {
		private final Status status;
		private final Snapshot snapshot;
		private final Snapshot conflictingSnapshot;
		private final String conflictId;

		OpenSnapshotResult(Status status, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
			this.status = status;
			this.snapshot = snapshot;
			this.conflictingSnapshot = conflictingSnapshot;
			this.conflictId = conflictId;
		}

		public Status getStatus() {
			return status;
		}

		public Snapshot getSnapshot() {
			return snapshot;
		}

		public Snapshot getConflictingSnapshot() {
			return conflictingSnapshot;
		}

		public String getConflictId() {
			return conflictId;
		}
	}
}
