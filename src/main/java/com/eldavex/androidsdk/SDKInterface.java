/*
 * A static call SDK front end built around one current ClientConnection. Connect opens a
 * StreamSocket, logs in and installs the connection with SetCC, which routes its events to one
 * shared ConnectionEventHandle. Incoming call requests are kept in _callPBMap with their packet
 * until Answer or Reject replies. Call places outgoing calls, and accepted calls get a TalkChannel
 * stored in _talkChannelMap under their call key. The flags _isCalling and _isTalking and the last
 * talk-status time decide whether calls in either direction are allowed. Events reach SDKCallback
 * without a null check, so it must be set before connecting.
 */
package com.eldavex.androidsdk;

import SolbeMex.Utility.CallBack;
import SolbeMex.Utility.EventArg;
import SolbeMex.Utility.ICallback;
import SolbeMex.Utility.Ex.StringEx;
import SolbeMex.Utility.JSONHelper;
import SolbeMex.Utility.MapEx;
import SolbeMex.Utility.RuntimeExceptionEx;
import SolbeMex.Utility.StreamSocket;
import SolbeMex.Utility.ThreadEx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.audiofx.AcousticEchoCanceler;

import com.eldavex.androidsdk.App.App;
import com.eldavex.androidsdk.Model.MSModel;
import com.eldavex.androidsdk.Model.ResultMessage;
import com.eldavex.androidsdk.Model.WSModel;
import com.eldavex.androidsdk.Module.CLLog;
import com.eldavex.androidsdk.Net.ClientConnection;
import com.eldavex.androidsdk.Net.Protocol.PBSignal;
import com.eldavex.androidsdk.Net.Protocol.Packet;
import com.eldavex.androidsdk.Net.Protocol.SignalNameKey;

public class SDKInterface {
	/**
	 * Set only after a successful Connect; CCReconnect logs in again with it.
	 */
	private static WSModel.WSLoginInfo LoginInfo;
	public static SDKCallbackInterface SDKCallback;
	/**
	 * ServerIP, ServerPort and Timeout are stored by Connect so the reconnect loop can open the
	 * same server again.
	 */
	private static String ServerIP;
	private static int ServerPort;
	private static int Timeout;
	private static String UserAccount;
	public static int UserID;
	private static String UserName;

	/**
	 * Makes Init take effect only on its first call.
	 */
	private static boolean _inited = false;
	/**
	 * True from a successful Connect until Disconnect; the reconnect loop runs only while it is
	 * true.
	 */
	private static boolean _autoReconnectEnabled = false;
	static ClientConnection _cc = null;
	private static ConnectionEventHandle _connectionEventHandle = new ConnectionEventHandle();
	private static Throwable _error = null; // 最后一次的错误

	/**
	 * Maps each received CallRequest to the packet it arrived in, because Answer and Reject reply
	 * through that packet; the entry is removed when either of them replies.
	 */
	private static MapEx<CallRequest, PBSignal> _callPBMap = new MapEx<CallRequest, PBSignal>();

	/**
	 * 通话信道
	 */
	static MapEx<String, TalkChannel> _talkChannelMap = new MapEx<String, TalkChannel>();
	/**
	 * Serializes the body of Call.
	 */
	private static Object _sync = new Object();

	/**
	 * The outgoing call being placed, used by Cancel; null when no call is in progress.
	 */
	private static CallAnswer _lastCallRequestA = null;
	/**
	 * Time of the last SetTalkStatus; both directions refuse calls for 1000 ms after it.
	 */
	private static long _lastTakeStatusChangeTimetick = 0;
	private static boolean _isTalking = false;
	private static boolean _isCalling = false;

	public static boolean Connected = false;
	
	public static boolean WAEC = false;
	public static String SDKName = "RAYL";

	public SDKInterface() {

	}
	
	/**
	 * Throws if the request has no stored packet, meaning it was already answered, was rejected,
	 * or never arrived. It sends acceptance, then on a worker thread waits 100 ms, creates the
	 * TalkChannel, stores it under CallKey and raises TalkCreated.
	 */
	public static void Answer(CallRequest request)
	{
		final CallRequest r = request;
		final PBSignal pb = _callPBMap.Get(request);
		if (pb == null)
			throw RuntimeExceptionEx.Create("pb is null");
		// Removing the packet before replying makes a second Answer or Reject for the same request
		// throw.
		_callPBMap.Remove(request);
		if (_cc != null) {
			CallAnswer answer = new CallAnswer(request, true, "");
			_cc.CallAnswer(pb, answer);

			final CallAnswer ca = answer;
			ThreadEx.ThreadCall(new ICallback() {

				@Override
				public void invoke() {
					ThreadEx.sleep(100);
					// 创建媒体通道
					TalkChannel tc = new TalkChannel(_cc, ca);
					synchronized (_talkChannelMap) {
						_talkChannelMap.Set(r.CallKey, tc);
					}
					SDKCallback.TalkCreated(tc);
				}

			});
		}
	}

	/**
	 * 呼叫指定用户
	 */
	public static ResultMessage Call(int bUserID, long operationId) {
		// Refuses when there is no live connection.
		if (_cc == null || !_cc.getIsConnected())
			return new ResultMessage(false, "未连接");

		// Example: if SetTalkStatus ran at t=5000 ms, a call at 5600 is refused and a call at 6000
		// is allowed.
		if (_isTalking
				|| System.currentTimeMillis() - _lastTakeStatusChangeTimetick < 1000)
			return new ResultMessage(false, "当前状态不允许呼叫");

		if (_isCalling)
			return new ResultMessage(false, "正在呼叫当中");

		try {
			synchronized (_sync) {
				_isCalling = true;
				CallRequest request = new CallRequest();
				request.AAccount = _cc.WSLoginInfo.Account;
				request.AUserID = _cc.WSLoginInfo.UserID;
				request.AName = _cc.WSLoginInfo.Name;
				request.BUserID = bUserID;
				request.CallMode = MSModel.CallMode.PhoneToPhone;
				request.OperationId = operationId;
				request.Timeout = 30;

				// Copies the request into a CallAnswer by a JSON round trip, so Cancel has
				// something to send while the request is outstanding.
				_lastCallRequestA = JSONHelper.forJSON(
						JSONHelper.toJSON(request), CallAnswer.class);
				CallAnswer lastCallRequestA2 = _lastCallRequestA;
				// While this runs, Cancel may clear _isCalling and _lastCallRequestA from another
				// thread, since Cancel does not take _sync.
				ResultMessage res = _cc.CallRequest(request);
				if (res.Result) {
					// If the call was cancelled or replaced meanwhile, the call the server
					// accepted is closed with CallClosure and a failure is returned.
					if (!_isCalling || _lastCallRequestA != lastCallRequestA2) {
						// 呼叫期间状态已变化，关闭本次通话
						CallAnswer pocurrentA = res.GetJsonParam(CallAnswer.class);
						_cc.CallClosure(pocurrentA, "");
						_lastCallRequestA = null;
						return new ResultMessage(false, "状态无效");
					}

					// The server's answer carries the CallKey that keys the channel.
					_lastCallRequestA = res.GetJsonParam(CallAnswer.class);

					// 创建媒体通道
					TalkChannel tc = new TalkChannel(_cc, _lastCallRequestA);
					synchronized (_talkChannelMap) {
						_talkChannelMap.Set(_lastCallRequestA.CallKey, tc);
					}							
				}		
				
				// Reset on success and on failure so the next Call is not blocked.
				_lastCallRequestA = null;
				_isCalling = false;
				return res;
			}
		} catch (Exception e) {
			RuntimeExceptionEx.GetStackTraceString(e);
			_lastCallRequestA = null;
			_isCalling = false;
		}

		return new ResultMessage(false, "");
	}

	/**
	 * Acts only while Call is between building its CallAnswer copy and finishing.
	 */
	public static void Cancel() {
		if (_lastCallRequestA != null) {
			_cc.CallCancel(_lastCallRequestA, "取消通话");
			_lastCallRequestA = null;
			_isCalling = false;
		}
	}

	/**
	 * On login failure the new connection is closed and the stored server settings are left
	 * unchanged. Any exception yields a "连接失败" failure.
	 */
	public static ResultMessage Connect(String mediaServerIP,
			int mediaServerPort, int timeout, int userID,
			String account, boolean wsAuth) {
		try {
			WSModel.WSLoginInfo loginInfo = new WSModel.WSLoginInfo();
			loginInfo.Account = account;
			loginInfo.Name = account;
			loginInfo.UserID = userID;
			loginInfo.MediaServerIP = mediaServerIP;
			loginInfo.MediaServerPort = String.valueOf(mediaServerPort);

			StreamSocket ss = new StreamSocket();
			ss.connect(loginInfo.MediaServerIP,
					Integer.parseInt(loginInfo.MediaServerPort));
			ClientConnection cc = new ClientConnection(ss, timeout,
					loginInfo);
			ResultMessage ret = cc.Login(wsAuth);
			if (ret.Result) {
				ServerIP = mediaServerIP;
				ServerPort = mediaServerPort;
				Timeout = timeout;
				UserID = userID;
				LoginInfo = loginInfo;
				_autoReconnectEnabled = true;
				// Marked connected so a reconnect loop that is already running skips its login
				// attempt.
				_connectionEventHandle._isCCConnected = true;
				SetCC(cc);
				Connected = true;
			} else {
				cc.Disconnect();
				cc.Close();
			}
			return ret;
		} catch (Exception e) {
			RuntimeExceptionEx.GetStackTraceString(e);
		}

		return new ResultMessage(false, "连接失败");
	}

	/**
	 * Clearing the flag ends the CCReconnectThread loop. SetCC(null) detaches the handlers before
	 * closing the old connection.
	 */
	public static ResultMessage Disconnect() {
		_autoReconnectEnabled = false;
		_connectionEventHandle.StopAutoReconnect();		
		SetCC(null);
		Connected = false;
		_isTalking = false;
		_isCalling = false;
		return new ResultMessage(true);
	}

	public static ClientConnection GetCC() {
		return _cc;
	}

	public static Throwable GetLastError() {
		return _error;
	}

	public static String GetLastErrorStack() {
		return RuntimeExceptionEx.GetStackTraceString(_error);
	}

	public static String GetVersion() {
		return SDKVersion.Version;
	}
	
	/**
	 * When SDKName is "ZHANG", WAEC becomes true if the platform echo canceler is unavailable or
	 * the check throws. The check throws on devices older than API 16, which lack
	 * AcousticEchoCanceler.
	 */
	@SuppressLint("NewApi")
	public static void Init(Context context) {
		if (!_inited) {
			_inited = true;
			if(StringEx.equals(SDKName, "ZHANG"))
			{
				try {
					WAEC = !AcousticEchoCanceler.isAvailable();
				} catch (Throwable e) {
					WAEC = true;
				}
			}
			App.Init(context);
		}
	}

	public static boolean IsConnected() {
		return _cc != null && _cc.getIsConnected();
	}

	public static void Reject(CallRequest request) {
		// The default message is built from the callee's account and ID, e.g. "u1(7)未接听".
		Reject(request, String.format("%s(%s)未接听", request.BAccount,
				request.BUserID));
	}

	/**
	 * Uses the same lookup and removal as Answer; if _cc is null, the entry is dropped and no
	 * reply is sent.
	 */
	public static void Reject(CallRequest request, String message) {
		PBSignal pb = _callPBMap.Get(request);
		if (pb == null)
			throw RuntimeExceptionEx.Create("pb is null");
		_callPBMap.Remove(request);
		CallAnswer answer = new CallAnswer(request, false, message);
		if (_cc != null)
			_cc.CallAnswer(pb, answer);
	}

	/**
	 * Handlers are bound by method-name strings, so renaming the ConnectionEventHandle methods
	 * breaks the wiring. They are removed before the old connection is closed, so its events no
	 * longer reach the handler.
	 */
	private static void SetCC(ClientConnection cc) {
		ClientConnection oldCC = _cc;
		if (_cc != null) {
			_cc.Disconnected.remove(_connectionEventHandle, "OnDisconnected");
			_cc.Error.remove(_connectionEventHandle, "OnError");
			_cc.Timeout.remove(_connectionEventHandle, "OnTimeout");
			_cc.SignalReceived.remove(_connectionEventHandle, "OnSignalReceived");		
			_cc.Disconnect();
			_cc.Close();
		}

		_cc = cc;
		if (_cc != null) {
			_cc.Disconnected.add(_connectionEventHandle, "OnDisconnected");
			_cc.Error.add(_connectionEventHandle, "OnError");
			_cc.Timeout.add(_connectionEventHandle, "OnTimeout");
			_cc.SignalReceived.add(_connectionEventHandle, "OnSignalReceived");
		
		}
	}

	public static void SetSDKCallback(SDKCallbackInterface value) {
		SDKCallback = value;
	}

	/**
	 * Records the time for the 1000 ms guard used by Call and by incoming requests.
	 */
	public static void SetTalkStatus(boolean isTalking) {
		_isTalking = isTalking;
		_lastTakeStatusChangeTimetick = System.currentTimeMillis();
	}

	public static void UncaughtException(Thread thread, Throwable e) {
		App.ThreadExceptionHandler.uncaughtException(thread, e);
	}

	/**
	 * TalkCreated is raised from the worker thread started by Answer.
	 */
	public static interface SDKCallbackInterface {
		void CallCancel(CallRequest request);

		void CallRequest(CallRequest request);

		void SDKEvent(SDKEventCode code, String message);

		void TalkCloseing(TalkChannel talkChannel);

		void TalkClosed(TalkChannel talkChannel);
		
		void TalkCreateing(TalkChannel talkChannel);

		void TalkCreated(TalkChannel talkChannel);

		void TalkDisconnection(TalkChannel talkChannel);

		void TalkRejoin(TalkChannel talkChannel);
	}

	/**
	 * getId returns the number given to each constant, e.g. Relogin gives 18.
	 */
	public static enum SDKEventCode {
		Connected(1),
		Disconnected(2),
		AutoReconnecting(3),
		AutoReconnectFailure(4),
		AutoReconnectSuccess(5),
		Timeout(6),

		UnknowError(16),
		NetworkError(17),
		Relogin(18);

		private int id;

		private SDKEventCode(int value) {
			id = value;
		}

		public int getId() {
			return id;
		}
	}
	
	/**
	 * One shared instance receives the events of whichever connection is current. _isCCConnected
	 * and _wait coordinate it with the reconnect thread.
	 */
	static class ConnectionEventHandle {

		private Thread _threadCCReconnect = null;
		private boolean _isCCConnected = false;
		private Object _wait = new Object();

		private ConnectionEventHandle() {
		}
		
		/**
		 * If the socket fails to connect it returns silently and the loop retries later. A
		 * successful login installs the new connection through SetCC and reports
		 * AutoReconnectSuccess.
		 */
		private void CCReconnect() {
			StreamSocket netSocket = new StreamSocket();
			try {
				netSocket.connect(ServerIP, ServerPort);
			} catch (Throwable e1) {
				
				return;
			}
			ClientConnection cc = new ClientConnection(netSocket, Timeout,
					LoginInfo);
			ResultMessage msg = cc.Login(true);
			if (msg.Result) {
				_isCCConnected = true;
				SetCC(cc);
				SDKEvent(SDKEventCode.AutoReconnectSuccess, msg.Message);
			} else {				
				cc.Close();
				cc.Disconnect();
				SDKEvent(SDKEventCode.AutoReconnectFailure, msg.Message);
			}
		}

		private void SDKEvent(SDKEventCode code, String message) {
			SDKCallback.SDKEvent(code, message);
		}

		/**
		 * Tries to log in whenever disconnected, then waits up to 1000 ms or until notified, and
		 * exits once auto-reconnect is disabled.
		 */
		public void CCReconnectThread() {
			while (_autoReconnectEnabled) {
				if (!_isCCConnected && _autoReconnectEnabled) {
					try {
						CCReconnect();
					} catch (Throwable e) {
						try {
							SDKEvent(SDKEventCode.AutoReconnectFailure,
									e.toString());
						} catch (Throwable e2) {

						}
					}
				}
				try {
					synchronized (_wait) {
						_wait.wait(1000);
					}
				} catch (InterruptedException e) {
					
				}
			}

		}

		/**
		 * The reconnect thread is created only once, on the first disconnect. The notify wakes the
		 * loop to retry at once instead of waiting out its second.
		 */
		public void OnDisconnected(EventArg<Object> arg) {			
			synchronized (this) {
				if (_threadCCReconnect == null && _autoReconnectEnabled) {
					_threadCCReconnect = ThreadEx.GetThreadHandle(
							new CallBack(this, "CCReconnectThread"),
							"自动重连线程");
					_threadCCReconnect.start();
				}
			}
			_isCCConnected = false;
			SDKEvent(SDKEventCode.Disconnected, "");
			if (_autoReconnectEnabled) {
				try {
					synchronized (_wait) {
						_wait.notify();
					}
				} catch (Exception e) {
					
				}
			}
		}

		/**
		 * Stores the error so GetLastError can return it.
		 */
		public void OnError(EventArg<Exception> arg) {
			CLLog.Error(arg.e);
			Exception e = arg.e;
			_error = arg.e;
			SDKEvent(SDKEventCode.NetworkError, arg.e.toString());
		}
		
		/**
		 * Dispatches on SignalName.
		 */
		public void OnSignalReceived(EventArg<Packet> arg)
		{
			final PBSignal pb = (PBSignal)arg.e.Body;
			if(StringEx.equals(( pb).SignalName						
					,SignalNameKey.Relogin))
			{
				SDKEvent(SDKEventCode.Relogin, "用户在其他地方登录");
			}
			else if (StringEx.equals( pb.SignalName						
							,SignalNameKey.CallRequest))
			{
				final CallRequest r = pb.GetJsonParam(CallRequest.class);
				// Ignores requests this user started.
				if(r.AUserID != _cc.WSLoginInfo.UserID)
				{
					// Stored even when the call will be refused, because Reject looks the packet
					// up and removes it.
					_callPBMap.Set(r, pb);
					// Same busy rules as Call.
					if(!_isCalling && !_isTalking 
							&& System.currentTimeMillis() - _lastTakeStatusChangeTimetick >= 1000)
					{
						SDKCallback.CallRequest(r);
					}
					else
					{
						//被叫方出忙
						Reject(r, "被叫端当前状态不允许通话");
					}
				}
			}
			else if (StringEx.equals(( pb).SignalName					
							,SignalNameKey.CallCancel))
			{
				CallRequest r = pb.GetJsonParam(CallRequest.class);
				// Only cancels addressed to this user are passed on.
				if(r.BUserID == _cc.WSLoginInfo.UserID)
				{
				
					SDKCallback.CallCancel(r);
				}
			}
			else if (StringEx.equals(( pb).SignalName					
							,SignalNameKey.CallClosure))
			{
				final CallAnswer a = pb.GetJsonParam(CallAnswer.class);
				// Closes the channel if this user is either party; the lookup and close run on a
				// worker thread.
				if(a.AUserID == _cc.WSLoginInfo.UserID || a.BUserID == _cc.WSLoginInfo.UserID)
				{
				
					ThreadEx.ThreadCall(new ICallback() {
								
						@Override
						public void invoke() {
							TalkChannel talkChannel ;
							synchronized (_talkChannelMap) {
								talkChannel = _talkChannelMap.Get(a.CallKey);
									
							}
							if (talkChannel != null) {
								talkChannel.Close();
							}
						}
					});
				}
			}
			
		}

		public void OnTimeout(EventArg<Object> arg) {
			SDKEvent(SDKEventCode.Timeout, "连接超时");
		}

		/**
		 * Clearing the reference lets a later OnDisconnected start a new thread.
		 */
		public void StopAutoReconnect()
		{	
			ThreadEx.stop(_threadCCReconnect);
			_threadCCReconnect = null;
		}
	
	}
}
