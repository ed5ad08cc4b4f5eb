/*
 * Bound service that owns one TIOPeripheral and relays its events to a single listener on the main
 * thread. A screen binds, takes the service from LocalBinder, sets the listener and the
 * peripheral, then calls connetct. setPeripheral registers the service as the peripheral's
 * listener, so every callback lands here first, on whatever thread fires it. Each callback posts a
 * Runnable to mainHandler, which forwards the event only if a listener is set when the Runnable
 * runs.
 */
package com.welsaro.user.ecg.tio.terminalio;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Holds the TIO link for the screen that binds it. Link events arrive on Bluetooth threads and
 * are handed to the listener on the main thread.
 */
public class TIOService extends Service implements TIOServiceListener {

	private final IBinder binder = new LocalBinder();
	/**
	 * Bound to the main Looper whichever thread builds the service, so posted events always run
	 * there.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private TIOServiceListener listener;
	private TIOPeripheral peripheral;

	public class LocalBinder extends Binder {
		public TIOService getService() {
			return TIOService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		disconnect();
		// Runs after disconnect so that events still queued on mainHandler find no listener and
		// are dropped.
		listener = null;
		super.onDestroy();
	}

	public void setServiceListener(TIOServiceListener listener) {
		this.listener = listener;
	}

	public void setPeripheral(TIOPeripheral peripheral) {
		this.peripheral = peripheral;
		if (peripheral != null) {
			peripheral.setListener(this);
		}
	}

	public void connetct() {
		if (peripheral != null) {
			peripheral.connect(this);
		}
	}

	public void disconnect() {
		if (peripheral != null) {
			peripheral.disconnect();
		}
	}

	@Override
	public void onConnected() {
		mainHandler.post(new Runnable() {
			public void run() {
				// Checked when the Runnable runs, not when it is posted, so a listener cleared in
				// between receives nothing.
				if (listener != null) {
					listener.onConnected();
				}
			}
		});
	}

	@Override
	public void onDisconnected() {
		mainHandler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onDisconnected();
				}
			}
		});
	}

	@Override
	public void onDataAvailable(final byte[] data) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onDataAvailable(data);
				}
			}
		});
	}

	@Override
	public void onServiceDiscovered() {
		mainHandler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onServiceDiscovered();
				}
			}
		});
	}

	@Override
	public void onLocalUARTCreditsCountUpdate(final int count) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onLocalUARTCreditsCountUpdate(count);
				}
			}
		});
	}

	@Override
	public void onRemoteUARTCreditsCountUpdate(final int count) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onRemoteUARTCreditsCountUpdate(count);
				}
			}
		});
	}
}
