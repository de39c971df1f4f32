package com.google.android.gms.drive;

import com.google.android.gms.common.api.a_2;

/**
 * Stand-in: the Drive API and its app-folder scope, which saved games are kept in.
 */
public class b_2 {
	public static final a_2 d = new a_2("drive");
	public static final String c = "drive.appfolder";
}
