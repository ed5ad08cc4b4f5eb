package com.eldavex.androidsdk.Net;

import SolbeMex.Utility.CallBack;
import SolbeMex.Utility.Event;
import SolbeMex.Utility.StreamSocket;
import SolbeMex.Utility.ThreadEx;

import com.eldavex.androidsdk.Module.CLLog;
import com.eldavex.androidsdk.Net.Protocol.Packet;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 流解析器：在 socket 上按帧收发 Packet。
 * 帧格式：int32 小端长度 N，随后 N 字节的 Packet（Packet.GetBytes）。
 * 读线程解析后触发 Readed；发送进入队列，由发送线程依次写出（调用方不做网络IO）。
 * 读写出错（含对端关闭）触发一次 Error。
 */
public class StreamParser {
	/** 单帧上限 */
	public static final int MaxPacketSize = 8 * 1024 * 1024;

	public final Event<Packet> Readed = new Event<Packet>();
	public final Event<Exception> Error = new Event<Exception>();

	private final StreamSocket _sock;
	private final LinkedBlockingQueue<Packet> _sendQueue = new LinkedBlockingQueue<Packet>();
	private volatile boolean _running = false;
	private boolean _errored = false;
	private Thread _readThread = null;
	private Thread _sendThread = null;

	public StreamParser(StreamSocket sock) {
		_sock = sock;
	}

	public void Start() {
		if (_running)
			return;
		_running = true;
		_readThread = ThreadEx.GetThreadHandle(new CallBack(this, "ReadThread"), "网络数据读取线程");
		_sendThread = ThreadEx.GetThreadHandle(new CallBack(this, "SendThread"), "网络数据发送线程");
		_readThread.start();
		_sendThread.start();
	}

	public void Stop() {
		_running = false;
		ThreadEx.stop(_readThread);
		ThreadEx.stop(_sendThread);
		_sendQueue.clear();
	}

	public void SendPack(Packet packet) {
		if (_running)
			_sendQueue.offer(packet);
	}

	private void OnError(Exception e) {
		synchronized (this) {
			if (_errored || !_running)
				return;
			_errored = true;
			_running = false;
		}
		ThreadEx.stop(_sendThread);
		Error.Trigger(this, e);
	}

	/** 按名称绑定，保持 public 与名称 */
	public void ReadThread() {
		try {
			while (_running) {
				int len = _sock.readInt();
				if (len <= 0 || len > MaxPacketSize)
					throw new IOException("bad packet length " + len);
				byte[] data = _sock.readFully(len);
				Packet packet;
				try {
					packet = new Packet(data);
				} catch (Exception e) {
					// 帧完整但内容无法解析：丢弃这一帧
					CLLog.Error("丢弃无法解析的数据包", e);
					continue;
				}
				try {
					Readed.Trigger(this, packet);
				} catch (Exception e) {
					CLLog.Error("处理数据包出错", e);
				}
			}
		} catch (Exception e) {
			OnError(e);
		}
	}

	/** 按名称绑定，保持 public 与名称 */
	public void SendThread() {
		try {
			while (_running) {
				Packet packet = _sendQueue.take();
				byte[] body = packet.GetBytes();
				byte[] frame = new byte[4 + body.length];
				frame[0] = (byte) body.length;
				frame[1] = (byte) (body.length >> 8);
				frame[2] = (byte) (body.length >> 16);
				frame[3] = (byte) (body.length >> 24);
				System.arraycopy(body, 0, frame, 4, body.length);
				_sock.write(frame);
				_sock.flush();
			}
		} catch (InterruptedException e) {
			// 停止
		} catch (Exception e) {
			OnError(e);
		}
	}
}
