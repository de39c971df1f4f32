package com.b.a;

/**
 * Stand-in: a billing result. Response 0 is success.
 */
public class c {
	private final int response;
	private final String message;

	public c(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean b() {
		return response == 0;
	}

	public boolean c() {
		return !b();
	}

	@Override
	public String toString() {
		return message + " (response " + response + ")";
	}
}
