/*
 * Drives one Bluetooth LE Terminal I/O link from connectGatt through service discovery and credit
 * setup to flow-controlled UART traffic. Public methods and every GATT callback synchronize on
 * this object. Each callback first checks that it belongs to the current gatt, so events from a
 * closed link are ignored. Writes go into a control queue or a data queue, and next() sends them
 * one at a time. Listener methods are called while the lock is held.
 */
package com.welsaro.user.ecg.tio.terminalio;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.welsaro.user.ecg.tio.shared.STTrace;

import java.util.LinkedList;
import java.util.UUID;

/**
 * One Terminal I/O (TIO) link over GATT. After service discovery it turns on indications of the
 * peripheral's credits and notifications of its UART data, then grants the peripheral credits.
 * The link counts as connected when the peripheral's first credits arrive. Every UART write
 * (at most 20 bytes) spends one of the peripheral's credits; every UART notification spends one
 * of ours, and ours are granted again when half are used. GATT allows one request at a time,
 * so requests wait in a queue until the previous one is answered.
 */
public class TIOPeripheral {

	static final UUID TIO_SERVICE = UUID.fromString("0000fefb-0000-1000-8000-00805f9b34fb");
	/** UART data, written by this side. */
	static final UUID UART_RX = UUID.fromString("00000001-0000-1000-8000-008025000000");
	/** UART data, notified by the peripheral. */
	static final UUID UART_TX = UUID.fromString("00000002-0000-1000-8000-008025000000");
	/** Credits this side grants, written as one unsigned byte. */
	static final UUID CREDITS_RX = UUID.fromString("00000003-0000-1000-8000-008025000000");
	/** Credits the peripheral grants, indicated as one unsigned byte. */
	static final UUID CREDITS_TX = UUID.fromString("00000004-0000-1000-8000-008025000000");
	/**
	 * Descriptor that receives the ENABLE_INDICATION/ENABLE_NOTIFICATION values so the peripheral
	 * starts sending updates.
	 */
	static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Matches the payload of one write under the default ATT MTU of 23 bytes.
	 */
	private static final int MAX_DATA_LENGTH = 20;
	/**
	 * Size of the credit window given to the peripheral. It fits in the single unsigned byte that
	 * is written.
	 */
	private static final int LOCAL_CREDITS = 64;

	private final BluetoothDevice device;
	private TIOServiceListener listener;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic uartRx;
	private BluetoothGattCharacteristic creditsRx;
	private boolean connected;
	/**
	 * True while a GATT write awaits its callback. onDescriptorWrite or onCharacteristicWrite
	 * clears it, and it stays false when a write call fails to start.
	 */
	private boolean busy;
	/**
	 * Credits granted to the peripheral and not yet spent by its UART notifications.
	 */
	private int localCredits;
	/**
	 * Credits the peripheral has granted this side. Each UART write spends one.
	 */
	private int remoteCredits;
	/** Descriptor and credit writes, sent before any waiting UART data. */
	private final LinkedList<Object[]> controlQueue = new LinkedList<Object[]>();
	/**
	 * UART pieces of at most 20 bytes, waiting for a remote credit.
	 */
	private final LinkedList<byte[]> dataQueue = new LinkedList<byte[]>();

	private TIOPeripheral(BluetoothDevice device) {
		this.device = device;
	}

	public static TIOPeripheral createFromBluetoothDevice(BluetoothDevice device) {
		TIOPeripheral peripheral = new TIOPeripheral(device);
		// TIOManager keeps the peripheral only if it has been initialized; otherwise nothing
		// tracks it.
		TIOManager.register(peripheral);
		return peripheral;
	}

	String getAddress() {
		return device.getAddress();
	}

	public synchronized void setListener(TIOServiceListener listener) {
		this.listener = listener;
	}


	/**
	 * Ignored while a gatt exists. autoConnect is false, so the system tries to connect directly.
	 */
	synchronized void connect(Context context) {
		STTrace.method("connect " + device.getAddress());
		if (gatt != null) {
			return;
		}
		reset();
		gatt = device.connectGatt(context, false, callback);
	}

	/**
	 * Closes the gatt and clears all state, without calling listener.onDisconnected. Only
	 * onLinkLost calls that.
	 */
	public synchronized void disconnect() {
		STTrace.method("disconnect " + device.getAddress());
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
		// Clears the queues too, so UART data not yet sent is dropped.
		reset();
	}

	/**
	 * Queues the bytes in pieces of at most 20 bytes; each piece goes out when the peripheral has
	 * a credit left.
	 */
	public synchronized void writeUARTData(byte[] data) {
		// Example: 45 bytes give offsets 0, 20 and 40 and pieces of 20, 20 and 5 bytes. An empty
		// array queues nothing.
		for (int offset = 0; offset < data.length; offset += MAX_DATA_LENGTH) {
			int length = Math.min(MAX_DATA_LENGTH, data.length - offset);
			byte[] piece = new byte[length];
			System.arraycopy(data, offset, piece, 0, length);
			dataQueue.add(piece);
		}
		// Sends right away if no request is pending and the other conditions in next allow it.
		next();
	}

	/**
	 * Leaves gatt and listener unchanged. Callers handle those.
	 */
	private void reset() {
		connected = false;
		busy = false;
		localCredits = 0;
		remoteCredits = 0;
		uartRx = null;
		creditsRx = null;
		controlQueue.clear();
		dataQueue.clear();
	}

	/**
	 * setCharacteristicNotification only enables delivery on this side. The queued descriptor
	 * write tells the peripheral. If the descriptor is missing, only the local part happens.
	 */
	private void enableUpdates(BluetoothGattCharacteristic characteristic, byte[] value) {
		gatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
		if (descriptor != null) {
			controlQueue.add(new Object[]{descriptor, value});
		}
	}

	/**
	 * Tops the window back up to 64. With 32 left, count is 32 and localCredits becomes 64 as soon
	 * as the write is queued.
	 */
	private void grantLocalCredits() {
		int count = LOCAL_CREDITS - localCredits;
		if (count > 0) {
			localCredits = LOCAL_CREDITS;
			controlQueue.add(new Object[]{creditsRx, new byte[]{(byte) count}});
		}
	}

	/** Sends the next waiting request unless one is still unanswered. */
	private void next() {
		// Enforces one outstanding GATT request at a time. A null gatt means the link is gone.
		if (busy || gatt == null) {
			return;
		}
		// Control writes go first, so subscriptions and credit grants never wait behind data that
		// needs remote credits.
		if (!controlQueue.isEmpty()) {
			Object[] request = controlQueue.removeFirst();
			busy = true;
			if (request[0] instanceof BluetoothGattDescriptor) {
				BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) request[0];
				descriptor.setValue((byte[]) request[1]);
				// If the write does not start, busy stays false and the request is dropped as next
				// moves on.
				busy = gatt.writeDescriptor(descriptor);
			} else {
				BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) request[0];
				characteristic.setValue((byte[]) request[1]);
				busy = gatt.writeCharacteristic(characteristic);
				if (characteristic == creditsRx && listener != null) {
					// The new local count is reported when the grant is sent, not when it is
					// acknowledged.
					listener.onLocalUARTCreditsCountUpdate(localCredits);
				}
			}
			if (!busy) {
				next();
			}
			return;
		}
		// Data is sent only after the first credit indication, with a credit available and the
		// UART characteristic known.
		if (connected && remoteCredits > 0 && !dataQueue.isEmpty() && uartRx != null) {
			uartRx.setValue(dataQueue.removeFirst());
			// A write with response, so onCharacteristicWrite comes back and clears busy.
			uartRx.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			busy = gatt.writeCharacteristic(uartRx);
			// The credit counts as spent as soon as the write is issued.
			remoteCredits--;
			if (listener != null) {
				listener.onRemoteUARTCreditsCountUpdate(remoteCredits);
			}
			if (!busy) {
				next();
			}
		}
	}

	/**
	 * Ignores a stale gatt. Otherwise it closes the link, clears state and tells the listener.
	 */
	private synchronized void onLinkLost(BluetoothGatt lost) {
		if (lost != gatt) {
			return;
		}
		gatt.close();
		gatt = null;
		reset();
		if (listener != null) {
			listener.onDisconnected();
		}
	}

	/**
	 * Android calls these on its own threads. Each handler takes the peripheral's lock before it
	 * touches shared state.
	 */
	private final BluetoothGattCallback callback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			STTrace.method("onConnectionStateChange status=" + status + " state=" + newState);
			// Only a successful connect starts discovery. A disconnect or any error status ends
			// the link.
			if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
				onLinkLost(g);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			STTrace.method("onServicesDiscovered status=" + status);
			// Looked up outside the lock. Failed discovery gives null.
			BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? g.getService(TIO_SERVICE) : null;
			synchronized (TIOPeripheral.this) {
				if (g != gatt) {
					return;
				}
				// If the service or any of its four characteristics is missing, the link is
				// dropped.
				if (service == null
						|| service.getCharacteristic(UART_RX) == null
						|| service.getCharacteristic(UART_TX) == null
						|| service.getCharacteristic(CREDITS_RX) == null
						|| service.getCharacteristic(CREDITS_TX) == null) {
					onLinkLost(g);
					return;
				}
				uartRx = service.getCharacteristic(UART_RX);
				creditsRx = service.getCharacteristic(CREDITS_RX);
				if (listener != null) {
					listener.onServiceDiscovered();
				}
				// The credit indication, the UART notification and then the credit grant go out in
				// this order, one per write callback, starting with next() below.
				enableUpdates(service.getCharacteristic(CREDITS_TX), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
				enableUpdates(service.getCharacteristic(UART_TX), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				grantLocalCredits();
				next();
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			synchronized (TIOPeripheral.this) {
				if (g != gatt) {
					return;
				}
				// Cleared whatever the status, so the queue keeps moving after a failed write.
				busy = false;
				next();
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			synchronized (TIOPeripheral.this) {
				if (g != gatt) {
					return;
				}
				busy = false;
				next();
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
			// The value is read before taking the lock.
			byte[] value = characteristic.getValue();
			synchronized (TIOPeripheral.this) {
				if (g != gatt || value == null) {
					return;
				}
				if (CREDITS_TX.equals(characteristic.getUuid())) {
					if (value.length > 0) {
						// Read as unsigned, so the byte 0xFF adds 255 credits, not -1.
						remoteCredits += value[0] & 0xFF;
					}
					if (listener != null) {
						listener.onRemoteUARTCreditsCountUpdate(remoteCredits);
					}
					// The first credit indication marks the link connected, whatever its count.
					if (!connected) {
						connected = true;
						if (listener != null) {
							listener.onConnected();
						}
					}
					// New credits may release waiting UART data.
					next();
				} else if (UART_TX.equals(characteristic.getUuid())) {
					localCredits--;
					if (listener != null) {
						listener.onLocalUARTCreditsCountUpdate(localCredits);
						// The listener gets a copy, not the characteristic's own array.
						listener.onDataAvailable(value.clone());
					}
					// With 64 granted, the 32nd notification brings localCredits to 32 and 32 more
					// are granted.
					if (localCredits <= LOCAL_CREDITS / 2) {
						grantLocalCredits();
						next();
					}
				}
			}
		}
	};
}
