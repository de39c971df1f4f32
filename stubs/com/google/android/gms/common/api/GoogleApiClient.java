package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Games sign-in client, under the names the home screen calls. No sign-in
 * service can be had here: connect() connects asynchronously, on the main thread, and calls the
 * registered callbacks, unless a test has arranged a failure with failNextConnect.
 */
public class GoogleApiClient {
	private static ConnectionResult nextFailure;
	private static GoogleApiClient lastBuilt;

	private final List<ConnectionCallbacks> connectionCallbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;

	/**
	 * For tests only: the next connect fails with this result.
	 */
	public static void failNextConnect(ConnectionResult failure) {
		nextFailure = failure;
	}

	/**
	 * For tests only: the service suspends the connection of the client built last.
	 */
	public static void suspendLastBuilt(int cause) {
		lastBuilt.connected = false;
		for (ConnectionCallbacks callbacks : lastBuilt.connectionCallbacks)
			callbacks.onConnectionSuspended(cause);
	}

	private GoogleApiClient(List<ConnectionCallbacks> connectionCallbacks, List<OnConnectionFailedListener> failedListeners) {
		this.connectionCallbacks = connectionCallbacks;
		this.failedListeners = failedListeners;
	}

	public void connect() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connected)
					return;
				ConnectionResult failure = nextFailure;
				nextFailure = null;
				if (failure != null) {
					for (OnConnectionFailedListener listener : failedListeners)
						listener.onConnectionFailed(failure);
					return;
				}
				connected = true;
				for (ConnectionCallbacks callbacks : connectionCallbacks)
					callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		/**
		 * Where its pop-ups show; the stand-in shows none.
		 */
		public Builder setGravityForPopups(int gravity) {
			return this;
		}

		/**
		 * An API to use; the stand-in serves the saved games whatever is asked.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			lastBuilt = new GoogleApiClient(connectionCallbacks, failedListeners);
			return lastBuilt;
		}
	}
}
