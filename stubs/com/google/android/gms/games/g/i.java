package com.google.android.gms.games.g;

import android.os.Bundle;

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
public class i {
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

	/**
	 * Open.
	 */
	public PendingResult<c> a(com.google.android.gms.common.api.f client, String name, boolean create) {
		byte[] data = savedGames.get(name);
		if (data == null) {
			if (!create)
				return new PendingResult<c>(new c(new Status(STATUS_NOT_FOUND), null, null, null));
			data = new byte[0];
			savedGames.put(name, data);
		}
		byte[] conflict = conflicts.get(name);
		if (conflict != null)
			return new PendingResult<c>(new c(new Status(STATUS_CONFLICT), new a_2(name, data), new a_2(name, conflict), name));
		return new PendingResult<c>(new c(new Status(STATUS_OK), new a_2(name, data), null, null));
	}

	/**
	 * Commit: the snapshot's contents become the saved game.
	 */
	public PendingResult<c> a(com.google.android.gms.common.api.f client, a_2 snapshot, f change) {
		savedGames.put(snapshot.a().f(), snapshot.b().data.clone());
		return new PendingResult<c>(new c(new Status(STATUS_OK), snapshot, null, null));
	}

	/**
	 * Resolve a conflict: the chosen snapshot becomes the saved game.
	 */
	public PendingResult<c> a(com.google.android.gms.common.api.f client, String conflictId, a_2 snapshot) {
		savedGames.put(conflictId, snapshot.b().data.clone());
		conflicts.remove(conflictId);
		return new PendingResult<c>(new c(new Status(STATUS_OK), snapshot, null, null));
	}

	/**
	 * The metadata of the saved game chosen in a result bundle, or null.
	 */
	public d a(Bundle bundle) {
		String name = bundle == null ? null : bundle.getString(EXTRA_SNAPSHOT_NAME);
		return name != null && savedGames.containsKey(name) ? new d(name) : null;
	}

	/**
	 * The result of an open, a commit or a resolve.
	 */
	public static class c {
		private final Status status;
		private final a_2 snapshot;
		private final a_2 conflictingSnapshot;
		private final String conflictId;

		c(Status status, a_2 snapshot, a_2 conflictingSnapshot, String conflictId) {
			this.status = status;
			this.snapshot = snapshot;
			this.conflictingSnapshot = conflictingSnapshot;
			this.conflictId = conflictId;
		}

		public Status b() {
			return status;
		}

		public a_2 c() {
			return snapshot;
		}

		public a_2 e() {
			return conflictingSnapshot;
		}

		public String d() {
			return conflictId;
		}
	}
}
