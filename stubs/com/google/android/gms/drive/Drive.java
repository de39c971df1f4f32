package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in: the Drive API and its app-folder scope, which saved games are kept in.
 */
public class Drive {
	public static final Api API = new Api("drive");
	public static final String SCOPE_APPFOLDER = "drive.appfolder";
}
