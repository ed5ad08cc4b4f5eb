package com.welsaro.user.ecg.tio.terminalio;

/**
 * Events of one Terminal I/O link, as TIOService hands them on (on the main thread).
 */
public interface TIOServiceListener {

	/** The link is up: notifications are on and the peripheral has granted its first credits. */
	void onConnected();

	/** The link is down (lost, refused, or the peripheral offers no TIO service). */
	void onDisconnected();

	/** Bytes the peripheral sent over the UART characteristic, one notification at a time. */
	void onDataAvailable(byte[] data);

	/** The TIO service was found on the peripheral. */
	void onServiceDiscovered();

	/** Credits this side still grants the peripheral (notifications it may send). */
	void onLocalUARTCreditsCountUpdate(int count);

	/** Credits the peripheral grants this side (UART writes it may still make). */
	void onRemoteUARTCreditsCountUpdate(int count);
}
