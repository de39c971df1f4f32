package com.google.android.gms.common.api;

/**
 * Stand-in: the pending result of a saved-game call. The stand-in finishes each call at once, so
 * waiting returns the result.
 */
public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/**
	 * Waits for the result.
	 */
	public R await() {
		return result;
	}
}
