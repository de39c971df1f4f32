package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Stand-in: the Play Games entry points the home screen calls: its API, its scope and the saved
 * games.
 */
public class Games {
	public static final Api API = new Api("games");
	public static final String SCOPE_GAMES = "games";
	public static final Snapshots Snapshots = new Snapshots();
}
