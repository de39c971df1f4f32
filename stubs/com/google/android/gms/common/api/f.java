package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Games sign-in client, under the names the home screen calls. No sign-in
 * service can be had here: b() connects asynchronously, on the main thread, and calls the
 * registered callbacks, unless a test has arranged a failure with failNextConnect.
 */
public class f {
	private static com.google.android.gms.common.b_2 nextFailure;
	private static f lastBuilt;

	private final List<b_2> connectionCallbacks;
	private final List<c> failedListeners;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;

	/**
	 * For tests only: the next connect fails with this result.
	 */
	public static void failNextConnect(com.google.android.gms.common.b_2 failure) {
		nextFailure = failure;
	}

	/**
	 * For tests only: the service suspends the connection of the client built last.
	 */
	public static void suspendLastBuilt(int cause) {
		lastBuilt.connected = false;
		for (b_2 callbacks : lastBuilt.connectionCallbacks)
			callbacks.a(cause);
	}

	private f(List<b_2> connectionCallbacks, List<c> failedListeners) {
		this.connectionCallbacks = connectionCallbacks;
		this.failedListeners = failedListeners;
	}

	/**
	 * Connect.
	 */
	public void b() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connected)
					return;
				com.google.android.gms.common.b_2 failure = nextFailure;
				nextFailure = null;
				if (failure != null) {
					for (c listener : failedListeners)
						listener.a(failure);
					return;
				}
				connected = true;
				for (b_2 callbacks : connectionCallbacks)
					callbacks.a((Bundle) null);
			}
		});
	}

	/**
	 * Disconnect.
	 */
	public void c() {
		connected = false;
	}

	/**
	 * Whether it is connected.
	 */
	public boolean d() {
		return connected;
	}

	/**
	 * Connection callbacks: a(Bundle) connected, a(int) suspended.
	 */
	public interface b_2 {
		void a(Bundle connectionHint);

		void a(int cause);
	}

	/**
	 * Connection failed.
	 */
	public interface c {
		void a(com.google.android.gms.common.b_2 result);
	}

	/**
	 * The builder.
	 */
	public static class a_2 {
		private final List<b_2> connectionCallbacks = new ArrayList<b_2>();
		private final List<c> failedListeners = new ArrayList<c>();

		public a_2(Context context) {
		}

		public a_2 a(b_2 callbacks) {
			connectionCallbacks.add(callbacks);
			return this;
		}

		public a_2 a(c listener) {
			failedListeners.add(listener);
			return this;
		}

		/**
		 * Where its pop-ups show; the stand-in shows none.
		 */
		public a_2 a(int gravity) {
			return this;
		}

		/**
		 * An API to use; the stand-in serves the saved games whatever is asked.
		 */
		public a_2 a(com.google.android.gms.common.api.a_2 api) {
			return this;
		}

		public a_2 a(String scope) {
			return this;
		}

		public f b() {
			lastBuilt = new f(connectionCallbacks, failedListeners);
			return lastBuilt;
		}
	}
}
