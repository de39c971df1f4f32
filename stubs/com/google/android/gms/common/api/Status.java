package com.google.android.gms.common.api;

/**
 * Stand-in: the status of a saved-game call. Code 0 is success.
 */
public class Status {
	private final int code;

	public Status(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return code == 0;
	}

	public int getStatusCode() {
		return code;
	}
}
