package com.google.android.gms.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Stand-in: why a sign-in connection failed, and the sign-in screen that may resolve it.
 */
public class b_2 {
	private final int errorCode;
	private final Intent resolution;

	/**
	 * resolution is the sign-in screen's intent, or null when nothing can resolve the failure.
	 */
	public b_2(int errorCode, Intent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public boolean a() {
		return resolution != null;
	}

	/**
	 * Starts the sign-in screen for requestCode.
	 */
	public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (!a())
			return;
		try {
			activity.startActivityForResult(resolution, requestCode);
		} catch (ActivityNotFoundException e) {
			throw new IntentSender.SendIntentException(e);
		}
	}

	@Override
	public String toString() {
		return "ConnectionResult{errorCode=" + errorCode + ", resolution=" + resolution + "}";
	}
}
