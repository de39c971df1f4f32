package com.google.android.gms.games;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.games.g.i;

/**
 * Stand-in: the Play Games entry points the home screen calls: its API, its scope and the saved
 * games.
 */
public class c_2 {
	public static final a_2 d = new a_2("games");
	public static final String b = "games";
	public static final i q = new i();
}
