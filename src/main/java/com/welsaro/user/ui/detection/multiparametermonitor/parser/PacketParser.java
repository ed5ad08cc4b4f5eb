/*
 * Reassembles framed packets from a byte stream and routes their contents to the UI. receive()
 * appends each chunk to a 1024-byte ring buffer, then scans from readIndex to writeIndex for
 * frames that start with 0x55 0xaa and whose third byte gives the frame length minus two. Each
 * complete frame that passes isChecksumValid goes to dispatchPacket, which switches on byte 3.
 * That step either feeds one sample to a static waveform drawer on MPDetectionActivity or posts a
 * Message carrying two byte values to the Handler. The ring indices persist between calls, so a
 * frame split across two chunks is finished on a later call; run() does nothing.
 */
package com.welsaro.user.ui.detection.multiparametermonitor.parser;

import android.os.Handler;
import android.util.Log;

import com.welsaro.user.ui.detection.multiparametermonitor.MPDetectionActivity;

/**
 * Packet parser
 */
public class PacketParser implements Runnable {

	/**
	 * Used as the log tag when an incoming chunk is dropped.
	 */
	private final String tag = getClass().getName();

	// command field type define
	/**   包头  */
	private final int[] header = { 0x55, 0xaa };

	/**   心电波  */
	private final int cmdSampleType = 1;

	/**  血氧数值 脉率    */
	private final int cmdStatusType = 2;

	/**   打印数据  */
	private final int cmdDataType = 3;

	/**  脉率波形  */
	private final int cmdPulseType = 4;

	/**  血氧报警  */
	private final int cmdAlarmType = 5;

	/**   固件信息  */
	private final int cmdDeviceAck = 0xfc;

	/**   设置血压为实时发送或者设置血压为实时发送  */
	private final int cmdPrintSet = 0xfd;

	/**   设备状态  */
	private final int cmdDeviceStatus = 0xfe;

	/**
	 * Receives the decoded values as Messages whose arg1 and arg2 hold unsigned byte values.
	 */
	private Handler handler;

	/**
	 * Counts wave packets between forwarded samples; the limit of 1 means every sample is passed
	 * on.
	 */
	private int frameCount =0;

	public PacketParser(Handler handler) {
		this.handler = handler;
	}

	/**
	 *
	 * @methodName：dispatchPacket
	 * @methodDescription： send packet for actions according to command field
	 */
	private void dispatchPacket(byte[] packet) {
		if (packet == null || packet.length < 4) {
			return;
		}

		// Byte 3 is the command; masking makes 0xfc to 0xfe compare as 252 to 254 instead of
		// negative bytes.
		switch (packet[3] & 0xff) {
			case cmdSampleType:
				// Each case checks the length first, so a short frame is ignored rather than read
				// past its end.
				if (packet.length < 5) {
					break;
				}
				frameCount ++;
				if (frameCount == 1){
					MPDetectionActivity.ecgWaveDrawer.addSample((packet[4] & 0xff));
					frameCount = 0;
				}
				break;
			case cmdStatusType:
				if (packet.length < 7) {
					break;
				}
				// The argument order is swapped here: arg1 is byte 6 and arg2 is byte 5.
				handler.obtainMessage(11, packet[6] & 0xff, packet[5] & 0xff).sendToTarget();
				break;
			case cmdPulseType:
				if (packet.length < 7) {
					break;
				}
				// arg1 is byte 5 and arg2 is byte 6.
				handler.obtainMessage(9, packet[5] & 0xff, packet[6] & 0xff).sendToTarget();
				break;
			case cmdAlarmType:
				if (packet.length < 7) {
					break;
				}
				handler.obtainMessage(12, packet[5] & 0xff, packet[6] & 0xff).sendToTarget();
				break;
			case cmdDeviceStatus:
				if (packet.length < 5) {
					break;
				}
				// Type 0xfe frames carry one sample at index 4 for the second waveform drawer.
				MPDetectionActivity.boWaveDrawer.addSample((packet[4] & 0xff));
				break;
			case cmdDataType:
				// Ten bytes are needed because the log below reads up to index 9.
				if (packet.length < 10) {
					break;
				}
				Log.e("pkgData3"," 结果打印    pkgData(1):" + (packet[1] & 0xff) + "  pkgData(2):" + (packet[2] & 0xff)
						+ "  pkgData(3):" + (packet[3] & 0xff)
						+ "  pkgData(4):" + (packet[4] & 0xff) +
						"  pkgData(5):" + (packet[5] & 0xff) + "  pkgData(6):" + (packet[6] & 0xff)
						+ "  pkgData(7):" + (packet[7] & 0xff) +
						"  pkgData(8):" + (packet[8] & 0xff) + "  pkgData(9):" + (packet[9] & 0xff));

				// Message 13 carries (systolic, diastolic). Message 14 carries byte 5 in arg1
				// and 0 in arg2. Message 16 repeats the test type byte in both args.
				int SystolicValue = packet[6] & 0xff;
				int DiastolicValue= packet[8] & 0xff;
				int OverParamTestType = packet[5] & 0xff;
				int TestType = packet[4] & 0xff;

				// Any nonzero systolic or diastolic byte is reported as-is, without a range check.
				if (SystolicValue > 0 || DiastolicValue > 0){
					Log.e("Data","Data:(6)" + (packet[6] & 0xff) + "(8)" + (packet[8] & 0xff));
					handler.obtainMessage(13, SystolicValue, DiastolicValue).sendToTarget();
				}else {
					Log.e("Data","Data:(5)" + (packet[5] & 0xff) + "(5)" + (packet[5] & 0xff));
					handler.obtainMessage(14, OverParamTestType, 0).sendToTarget();
					if (TestType == 0 || TestType == 1 || TestType == 2 ||
							TestType == 4 || TestType == 9 || TestType == 10) {
						if (SystolicValue > 40 && SystolicValue < 270
								&& DiastolicValue > 10 && DiastolicValue < 215) {
							handler.obtainMessage(13, SystolicValue, DiastolicValue).sendToTarget();
						}else {
							handler.obtainMessage(14, OverParamTestType, 0).sendToTarget();
						}
					}else {
						// Test types outside the listed set are reported through message 16.
						handler.obtainMessage(16, TestType, TestType).sendToTarget();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 *
	 * @methodName：isChecksumValid
	 * @methodDescription： check checksum
	 * @return true if valid
	 */
	private boolean isChecksumValid(byte[] packet) {
		int sum = 0;

		// The sum covers the length byte, the command and the payload, from index 2 up to but
		// excluding the final checksum byte.
		for (int i = 2; i < packet.length - 1; i++) {
			sum += (packet[i] & 0xff);
		}
		// Example: the frame 55 aa 04 01 10 cs sums to 0x04+0x01+0x10 = 0x15, whose complement's
		// low byte is 0xea, so cs must be 0xea.
		sum = (~sum) & 0xff;

		return (sum == (packet[packet.length - 1] & 0xff));
	}

	/** Ring buffer holding received bytes until complete packets are found. */
	private byte[] ringBuffer = new byte[1024];
	private int writeIndex = 0;
	private int readIndex = 0;
	long startTimeMillis = System.currentTimeMillis();

	/**
	 *
	 * @methodName：receive
	 * @methodDescription： receive data
	 */
	public void receive(byte[] data, int dataLen) {

		// The chunk fits before the end; the modulo sets writeIndex back to 0 when it ends exactly
		// at the end, e.g. 1000 + 24 = 1024 -> 0.
		if (writeIndex + dataLen <= ringBuffer.length) {
			System.arraycopy(data, 0, ringBuffer, writeIndex, dataLen);
			writeIndex = (writeIndex + dataLen) % ringBuffer.length;
		} else if (writeIndex + dataLen > ringBuffer.length
				&& (writeIndex + dataLen) < 2 * ringBuffer.length) {
			// The chunk is split across the end, e.g. writeIndex 1000 and dataLen 50 copy 24 bytes
			// to the tail and 26 to the head, leaving writeIndex at 26.
			System.arraycopy(data, 0, ringBuffer, writeIndex, ringBuffer.length
					- writeIndex);
			int tmpwrite_index = writeIndex;
			writeIndex = 0;
			System.arraycopy(data, ringBuffer.length - tmpwrite_index,
					ringBuffer, writeIndex, dataLen
					- (ringBuffer.length - tmpwrite_index));
			writeIndex = dataLen - (ringBuffer.length - tmpwrite_index);
		} else {
			// A chunk that would push writeIndex + dataLen to 2048 or more is dropped whole and
			// nothing is copied.
			Log.e(tag, "Receive too much data.xxxxxxxxxxxxxxxxxxx");
			return;
		}
		// Short chunks stay in the buffer and are scanned together with the next chunk.
		if (dataLen < 5) // less than a packet length
			return;

		boolean getPacket = false;
		byte[] packet = null;
		int packetLen = 0;
		int i = readIndex;
		int j = 0;
		boolean startPackeg = false;
		while (i != writeIndex) {
			// A frame starts only once both header bytes and the length byte have been written;
			// otherwise the bytes wait for a later call.
			if ((ringBuffer[i] & 0xff) == header[0]) {
				int i1 = (i + 1) % ringBuffer.length;
				if (i1 != writeIndex) {
					if ((ringBuffer[i1] & 0xff) == header[1]) {
						int i2 = (i1 + 1) % ringBuffer.length;
						if (i2 != writeIndex) {
							packetLen = ringBuffer[i2] & 0xff;
							// The frame holds the two header bytes plus the count in the length
							// byte, which covers itself, the command, the payload and the
							// checksum.
							packet = new byte[packetLen + 2];
							startPackeg = true;
							// readIndex is moved to the frame start, so an unfinished frame is
							// scanned again from its header on the next call; a header pair seen
							// mid-frame restarts collection there.
							readIndex = i;
							j = 0;
						}
					}
				}
			}

			if (startPackeg) {
				// A length byte of 0 collects nothing, so such a frame never completes.
				if (packetLen > 0) {
					packet[j++] = ringBuffer[i];
					if (packetLen != 0 && j == packetLen + 2) {
						getPacket = true;
						startPackeg = false;
						// Past a complete frame, readIndex moves beyond its last byte so it is not
						// parsed twice.
						readIndex = (i+1)%ringBuffer.length;
					}
				}
			}

			if (getPacket) {
				getPacket = false;
				if (isChecksumValid(packet)) {
					dispatchPacket(packet);
				}
			}
			// Wraps at 1024 to match the ring buffer size.
			i++;
			i %= 1024;
		}

	}

	@Override
	public void run() {

	}
}
