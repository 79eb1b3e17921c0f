/*
 * Watches connectivity broadcasts and reports "Connected" or "Connection lost" to one registered
 * client. A client binds, gets the service through LocalBinder.getServiceInstance(), and calls
 * registerClient. Each onStartCommand registers the broadcast receiver. The receiver reads and
 * updates the static ConnectionHelper.isOnline and lastNoConnectionTs, which are shared with other
 * code. Loss reports are throttled, but every connected broadcast is reported.
 */
package com.belteren.main.utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.belteren.main.fragment.LiveFragment;

public class InternetConnectionService extends Service {
	
	static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * A single binder is returned to every client, so all bound clients reach this same service
	 * instance.
	 */
	private final IBinder mBinder = new LocalBinder();
	Callbacks callbacks;
	private BroadcastReceiver connectionStatusReceiver;

	// Class used for the client Binder.
	public class LocalBinder extends Binder {
		public InternetConnectionService getServiceInstance() {
			return InternetConnectionService.this; // Return this instance of
													// LocalService so clients
													// can call public methods
		}
	}
	
	/**
	 * Assigning the LiveFragment to this field in registerClient requires LiveFragment to
	 * implement this interface.
	 */
	public static interface Callbacks {
		
		public void updateConnectionStatus(String text);
	}
	
	public void registerClient(LiveFragment fragment) {
		// Only the latest client is kept.
		callbacks = fragment;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
		// A later start replaces the receiver of the one before, so only one is registered.
		if (connectionStatusReceiver != null) {
			unregisterReceiver(connectionStatusReceiver);
		}
		connectionStatusReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				final String action = intent.getAction();
				try {
					if (CONNECTIVITY_CHANGE_ACTION.equals(action)) {
						// ConnectionHelper.isConnectedOrConnecting decides the state, so a network
						// that is still connecting counts as connected here.
						boolean noConnectivity = !ConnectionHelper.isConnectedOrConnecting(context);

						if (!noConnectivity) {
							Log.i("NETWORK123", "Connected");
							if(callbacks != null) {
								 callbacks.updateConnectionStatus("Connected");
							}
							 ConnectionHelper.isOnline = true;
						} else {
							if(context == null) {
								 return;
							}
							boolean isToShowToast;
							// Example: a loss at t=0 with the timestamp still -1 is reported and
							// sets isOnline false; a loss at t=500 is skipped as under 1000 ms; a
							// loss at t=2000 passes the time check but isOnline is already false,
							// so nothing is sent until a Connected broadcast sets it true again.
							if (ConnectionHelper.lastNoConnectionTs == -1) {
								ConnectionHelper.lastNoConnectionTs = System	.currentTimeMillis();
								isToShowToast = true;
							} else {
								long now = System.currentTimeMillis();
								if (now - ConnectionHelper.lastNoConnectionTs > 1000) {
									isToShowToast = true;
									ConnectionHelper.lastNoConnectionTs = System.currentTimeMillis();
								} else {
									isToShowToast = false;
								}
							}
							// Report the lost connection only once while offline,
							// and not more than once per second
							if (isToShowToast) {
								if (ConnectionHelper.isOnline) {
									ConnectionHelper.isOnline = false;
									Log.i("NETWORK123", "Connection lost");
									if(callbacks != null) {
										 callbacks.updateConnectionStatus("Connection lost");
									}
								}
							}
						}
					}
				} catch (Exception e) {
					Log.e("Error", e.getMessage());
				}
			}

		};
		registerReceiver(connectionStatusReceiver, intentFilter);
		// START_STICKY asks the system to recreate the service after it is killed, which calls
		// onStartCommand again and registers a new receiver.
		return Service.START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		// Unregistering here stops broadcasts from reaching a destroyed service.
		if (connectionStatusReceiver != null) {
			unregisterReceiver(connectionStatusReceiver);
		}
		super.onDestroy();
	}
}
