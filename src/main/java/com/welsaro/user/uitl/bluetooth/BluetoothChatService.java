/*
 * Runs one RFCOMM serial connection with three kinds of worker thread: AcceptThread waits for
 * incoming peers (one secure, one insecure), ConnectThread dials out, and ConnectedThread feeds
 * incoming bytes to a PacketParser and writes outgoing ones. The state field moves between none,
 * listen, connecting and connected, and every change is sent to the handler as message 0 with the
 * new state in arg1. The public transitions are synchronized on the service. The threads call back
 * into connected, connectionFailed and connectionLost, and the last two return the service to
 * listening. A new connection reports the device name as message 1; failure and loss report
 * messages 5 and 2 with a "toast" text.
 */
package com.welsaro.user.uitl.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welsaro.user.ui.detection.multiparametermonitor.parser.PacketParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothChatService {
	static final private String secureName = "BluetoothChatSecure";
	/**
	 * Used by both the secure listener and the secure dialler, so a peer must offer the same UUID.
	 */
	static final private UUID SECURE_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	static final private String insecureName = "BluetoothChatInsecure";
	/**
	 * Insecure-path UUID, shared by listenUsingInsecure… and createInsecure… in the same way.
	 */
	static final private UUID SERVICE_UUID = UUID
			.fromString("8ce255c0-200a-11e0-ac64-0800200c9a66");

	/**
	 * These values reach the handler in arg1 of message 0, so its receiver depends on 0 to 3
	 * keeping these meanings.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_LISTEN = 1;
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTED = 3;

	private final BluetoothAdapter adapter;
	private AcceptThread acceptSecure;
	private AcceptThread acceptInsecure;
	private ConnectThread connectThread;
	private ConnectedThread connectedThread;
	/**
	 * Reader and accept loops test this without taking the lock; all writes go through setState.
	 */
	private int state;
	private final Handler handler;

	public BluetoothChatService(Context context, Handler handler) {
		adapter = BluetoothAdapter.getDefaultAdapter();
		state = STATE_NONE;
		this.handler = handler;
	}

	private synchronized void setState(int state) {
		Log.d("BluetoothChatService", "setState() " + this.state + " -> "
				+ state);
		this.state = state;
		handler.obtainMessage(0, state, -1).sendToTarget();
	}

	/**
	 * Reports message 5, then start() puts the service back into listen mode.
	 */
	private void connectionFailed() {
		Message mes = handler.obtainMessage();
		mes.what = 5;
		Bundle bundle = new Bundle();
		bundle.putString("toast", "Unable to connect device");
		mes.setData(bundle);
		handler.sendMessage(mes);

		BluetoothChatService.this.start();

	}

	private void connectionLost() {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		Bundle bundles = new Bundle();
		bundles.putString("toast", "Device connection was lost");
		msg.setData(bundles);
		handler.sendMessage(msg);

		BluetoothChatService.this.start();
	}

	/**
	 * Cancels any dial and any connection and sets listen. Accept threads are created only when
	 * missing, so repeated calls do not open extra server sockets.
	 */
	public synchronized void start() {
		Log.d("BluetoothChatService", "start");

		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		setState(STATE_LISTEN);

		if (acceptSecure == null) {
			acceptSecure = new AcceptThread(true);
			acceptSecure.start();
		}
		if (acceptInsecure == null) {
			acceptInsecure = new AcceptThread(false);
			acceptInsecure.start();
		}

	}

	/**
	 * A pending dial is cancelled only while connecting, and an open connection is always dropped.
	 * Accept threads keep running. The state is set after the thread starts.
	 */
	public synchronized void connect(BluetoothDevice device, boolean secure) {
		Log.d("BluetoothChatService", "connect to: " + device);
		if (state == STATE_CONNECTING) {
			if (connectThread != null) {
				connectThread.cancel();
				connectThread = null;
			}
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		connectThread = new ConnectThread(device, secure);
		connectThread.start();
		setState(STATE_CONNECTING);
	}

	/**
	 * Cancels every other thread, including both accept threads, so only this socket stays open.
	 * When an AcceptThread calls this, the state becomes connected and its loop exits.
	 */
	public synchronized void connected(BluetoothSocket socket,
			BluetoothDevice device, final String socketType) {
		Log.d("BluetoothChatService", "connected, Socket Type:" + socketType);
		if (connectThread != null) {
			// Called from ConnectThread, the field is already null at this point, so the socket
			// that just connected is not closed here.
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		if (this.acceptSecure != null) {
			this.acceptSecure.cancel();
			this.acceptSecure = null;
		}
		if (this.acceptInsecure != null) {
			acceptInsecure.cancel();
			acceptInsecure = null;
		}
		connectedThread = new ConnectedThread(socket, socketType);
		connectedThread.start();

		Message message = handler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("device_name", device.getName());
		message.setData(bundle);
		handler.sendMessage(message);
		// Set after ConnectedThread has started; that thread's read loop runs only if this has
		// happened by the end of its 100 ms pause.
		setState(STATE_CONNECTED);
	}

	/**
	 * Cancels everything and sets none. Accept threads come back only on a later start().
	 */
	public synchronized void stop() {
		Log.e("BluetoothChatService", "stop");
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}

		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		if (this.acceptSecure != null) {
			this.acceptSecure.cancel();
			this.acceptSecure = null;
		}

		if (this.acceptInsecure != null) {
			this.acceptInsecure.cancel();
			acceptInsecure = null;
		}
		setState(STATE_NONE);
	}

	/**
	 * Sends the bytes over the connected socket; nothing is sent unless connected.
	 */
	public void write(byte[] data) {
		ConnectedThread thread;
		// The thread reference is taken under the lock and the write happens outside it, so a slow
		// write does not block the service's transitions. Data sent while not connected is dropped
		// silently.
		synchronized (this) {
			if (state != STATE_CONNECTED) {
				return;
			}
			thread = connectedThread;
		}
		thread.write(data);
	}

	private class AcceptThread extends Thread {
		private final BluetoothServerSocket serverSocket;
		private String socketType;

		@SuppressLint("NewApi")
		public AcceptThread(boolean secure) {
			BluetoothServerSocket tmp = null;
			socketType = secure ? "Secure" : "Insecure";
			try {
				if (secure) {
					tmp = adapter.listenUsingRfcommWithServiceRecord(
							secureName, SECURE_UUID);
				} else {
					tmp = adapter
							.listenUsingInsecureRfcommWithServiceRecord(
									insecureName, SERVICE_UUID);
				}
			} catch (IOException e) {

				Log.e("BluetoothChatService", "Socket Type: " + socketType
						+ "listen() failed", e);
			}
			// If listen throws, the error is logged and tmp stays null.
			serverSocket = tmp;
		}

		public void run() {
			Log.d("BluetoothChatService", "Socket Type: " + socketType
					+ "BEGIN mAcceptThread" + this);
			setName("AcceptThread" + socketType);

			BluetoothSocket socket = null;

			// Ends once the state becomes connected or when accept() throws, which cancel() causes
			// by closing the server socket.
			while (state != STATE_CONNECTED) {
				try {
					socket = serverSocket.accept();
				} catch (IOException e) {
					Log.e("BluetoothChatService", "Socket Type: " + socketType
							+ "accept() failed", e);
					break;
				}
				if (socket != null) {
					synchronized (BluetoothChatService.this) {
						// Listen or connecting hands the socket to connected(); none or connected
						// closes the new socket instead.
						switch (state) {
						case STATE_LISTEN:
						case STATE_CONNECTING:
							// 一般情况下..
							connected(socket, socket.getRemoteDevice(),
									socketType);
							break;
						case STATE_NONE:
						case STATE_CONNECTED:
							// Either not ready or already connected. Terminate
							// new socket.
							try {

								socket.close();
							} catch (IOException e) {
								Log.e("BluetoothChatService",
										"Could not close unwanted socket", e);
							}
							break;
						}
					}
				}
			}
			Log.i("BluetoothChatService", "END mAcceptThread, socket Type: "
					+ socketType);
		}

		public void cancel() {
			Log.d("BluetoothChatService", "Socket Type" + socketType
					+ "cancel " + this);
			try {
				serverSocket.close();
			} catch (IOException e) {
				Log.e("BluetoothChatService", "Socket Type" + socketType
						+ "close() of server failed", e);
			}
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothSocket socket;
		private final BluetoothDevice device;
		private String socketType;

		@SuppressLint("NewApi")
		public ConnectThread(BluetoothDevice device, boolean secure) {
			this.device = device;
			BluetoothSocket tmp = null;
			socketType = secure ? "Secure" : "Insecure";

			try {
				if (secure) {
					tmp = device
							.createRfcommSocketToServiceRecord(SECURE_UUID);
				} else {
					tmp = device
							.createInsecureRfcommSocketToServiceRecord(SERVICE_UUID);
				}
			} catch (IOException e) {
				Log.e("BluetoothChatService", "Socket Type: " + socketType
						+ "create() failed", e);
			}
			socket = tmp;
		}

		public void run() {
			Log.i("BluetoothChatService", "BEGIN mConnectThread SocketType:"
					+ socketType);
			setName("ConnectThread" + socketType);

			// Discovery is cancelled first, because an ongoing discovery slows an RFCOMM connect.
			adapter.cancelDiscovery();

			// Make a connection to the BluetoothSocket
			try {
				// This is a blocking call and will only return on a
				// successful connection or an exception
				socket.connect();
			} catch (IOException e) {
				// Close the socket
				try {
					socket.close();
				} catch (IOException e2) {
					Log.e("BluetoothChatService",
							"unable to close() " + socketType
									+ " socket during connection failure",
							e2);
				}
				// Sends message 5 and returns the service to listening.
				connectionFailed();
				return;
			}

			// Reset the ConnectThread because we're done
			synchronized (BluetoothChatService.this) {
				// Cleared before connected() runs, so connected() does not cancel this thread and
				// close the socket that just opened.
				connectThread = null;
			}

			// Start the connected thread
			connected(socket, device, socketType);

		}

		/**
		 * Closing the socket makes a blocked connect() throw, which ends run().
		 */
		public void cancel() {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e("BluetoothChatService", "close() of connect " + socketType
						+ " socket failed", e);
			}
		}

	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket socket;
		private final InputStream inputStream;
		private final OutputStream outputStream;
		private PacketParser parser;

		public ConnectedThread(BluetoothSocket socket, String socketType) {
			Log.d("BluetoothChatService", "create ConnectedThread: "
					+ socketType);
			this.socket = socket;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;

			try {
				tmpIn = socket.getInputStream();
				tmpOut = socket.getOutputStream();
			} catch (IOException e) {
				Log.e("BluetoothChatService", "temp sockets not created", e);
			}

			inputStream = tmpIn;
			outputStream = tmpOut;
		}

		public void run() {
			Log.i("BluetoothChatService", "BEGIN mConnectedThread");

			// A new parser is made for each connection on the reader thread and is given the
			// service's handler.
			parser = new PacketParser(handler);

			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Runs only while connected. Transitions elsewhere change the state and close the
			// socket, which makes read() throw.
			while (state == STATE_CONNECTED) {
				try {
					byte[] buf = new byte[1024];

					// Reads up to 1024 bytes; only the first bytes of buf are passed on as data. The
					// end of the stream counts as a lost connection.
					int bytes = inputStream.read(buf);
					if (bytes < 0) throw new IOException("end of stream");
					// For example, a read of 37 bytes passes buf with 37, so the rest of the
					// 1024-byte buffer is ignored.
					parser.receive(buf, bytes);

				} catch (IOException e) {
					Log.e("BluetoothChatService", "disconnected", e);
					// Reports message 2 and restarts listening.
					connectionLost();
					// Start the service over to restart listening mode
					BluetoothChatService.this.start();
					break;
				}
				try {
					// At most 1024 bytes per read with a 40 ms pause between reads.
					Thread.sleep(40);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Failures are only logged; write() returns normally to its caller either way.
		 */
		void write(byte[] data) {
			try {
				outputStream.write(data);
				outputStream.flush();
			} catch (IOException e) {
				Log.e("BluetoothChatService", "write failed", e);
			}
		}

		public void cancel() {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e("BluetoothChatService", "close() of connect socket failed", e);
			}
		}
	}
}
