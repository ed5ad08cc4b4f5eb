/*
 * Client side of a signalling link: it builds PBSignal packets stamped with the logged-in user's
 * ID and sends them through Send, or through the blocking Call inherited from Connection when a
 * reply is expected. A missing reply becomes a failed ResultMessage carrying a timeout text. Login
 * must succeed before the heartbeat runs, because HeartThread loops only while the volatile login
 * flag is set. Close or a disconnect clears both flags so that loop ends. Incoming signals reach
 * OnSignal, which dispatches by signal type; only call requests and call cancellations get a
 * handler.
 */
package com.eldavex.androidsdk.Net;

import SolbeMex.Utility.CallBack;
import SolbeMex.Utility.Ex.StringEx;
import SolbeMex.Utility.StreamSocket;
import SolbeMex.Utility.ThreadEx;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.eldavex.androidsdk.CallAnswer;
import com.eldavex.androidsdk.CallRequest;
import com.eldavex.androidsdk.Model.MSModel;
import com.eldavex.androidsdk.Model.ResultMessage;
import com.eldavex.androidsdk.Model.WSModel;
import com.eldavex.androidsdk.Net.Protocol.PBMedia;
import com.eldavex.androidsdk.Net.Protocol.PBSignal;
import com.eldavex.androidsdk.Net.Protocol.PBSignalType;
import com.eldavex.androidsdk.Net.Protocol.Packet;
import com.eldavex.androidsdk.Net.Protocol.SignalNameKey;

@SuppressLint("NewApi")
public class ClientConnection extends Connection
{
  /**
   * Created and started by a successful Login, and stopped again by Close or OnDisconnected.
   */
  private Thread _heartThread;
  
  /**
   * The superclass constructor has already started the socket parser and timeout thread before
   * this body runs. The same span is kept here as the heartbeat period, in seconds.
   */
  public ClientConnection(StreamSocket sock, int timeoutSpan, WSModel.WSLoginInfo wsLoginInfo) {
    super(sock, timeoutSpan);
    _timeOut = timeoutSpan;
    _connected = true;
    this.WSLoginInfo = wsLoginInfo;
  }
  /**
   * Set by OnCallRequest to the latest incoming call request; it is replaced each time another one
   * arrives.
   */
  public PBSignal LastCallRequestPB = null;
  
  private String _pwd;
  private volatile boolean _isLogined = false;
  public final boolean getIsLogined() { return _isLogined; }
  
  private volatile boolean _connected = false;
  
  public final boolean getIsConnected() { return _connected; }
  public WSModel.WSLoginInfo WSLoginInfo; private Object _cmdLock = new Object();
  
  /**
   * The reply goes to the caller, answer.AUserID, and is built from the incoming request signal so
   * that it carries that request's identity.
   */
  public void CallAnswer(PBSignal request, CallAnswer answer)
  {
    Packet pact = new Packet(this.WSLoginInfo.UserID, answer.AUserID, PBSignal.CreateACK(request, answer.IsAccept.booleanValue(), answer.Msg, answer));
    
    Send(pact);
  }
  

  /**
   * The target is whichever party of the request is not this user. With own ID 5 and A=5, B=9, it
   * goes to 9; with A=9, B=5, it also goes to 9. CallClosure and CallReady pick their peer the
   * same way.
   */
  public void CallCancel(CallRequest request, String msg)
  {
    int uid = this.WSLoginInfo.UserID == request.AUserID ? request.BUserID : request.AUserID;
    PBSignal pb = PBSignal.CreateMSG(SignalNameKey.CallCancel, request);
    Send(new Packet(this.WSLoginInfo.UserID, uid, pb));
  }
  



  private int _timeOut = 30;
  

  public void CallClosure(CallRequest request, String reason)
  {
    int uid = this.WSLoginInfo.UserID == request.AUserID ? request.BUserID : request.AUserID;
    PBSignal pb = PBSignal.CreateMSG(SignalNameKey.CallClosure, request);
    
    Packet p = new Packet(this.WSLoginInfo.UserID, uid, pb);
    Send(p);
  }
  



  public void CallReady(CallRequest request)
  {
    int uid = this.WSLoginInfo.UserID == request.AUserID ? request.BUserID : request.AUserID;
    PBSignal pb = PBSignal.CreateMSG(SignalNameKey.CallReady, request);
    

    Packet p = new Packet(this.WSLoginInfo.UserID, uid, pb);
    Send(p);
  }
  
  /**
   * Server-bound requests such as this one use 0 as the destination instead of a peer ID.
   */
  public void CallRecord(MSModel.MSCallRecord callRecord)
  {
    Packet p = new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateREQ(SignalNameKey.CallRecord, callRecord));
    Send(p);
  }
  














  public ResultMessage CallRejoin(CallAnswer callAnswer)
  {
    Packet p = Call(new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateREQ(SignalNameKey.CallRejoin, callAnswer)));
    
    if (p == null) {
      return new ResultMessage(Boolean.valueOf(false), "恢复通话超时");
    }
    return ((PBSignal)p.Body).ToResultMessage();
  }
  











  public ResultMessage CallRequest(CallRequest request)
  {
    PBSignal reqpb = PBSignal.CreateREQ(SignalNameKey.CallRequest, request);
    
    // Call waits 1000 × Timeout ms, so the extra second lets the peer use the full ring time. For
    // example, a 30 s request waits 31000 ms.
    reqpb.Timeout = (request.Timeout + 1);
    
    // Blocks the calling thread until the ACK with the same key arrives or the wait expires.
    Packet ackPacket = Call(new Packet(this.WSLoginInfo.UserID, request.BUserID, reqpb));
    
    if (ackPacket == null) {
      return new ResultMessage(Boolean.valueOf(false), "请求通话超时");
    }
    return ((PBSignal)ackPacket.Body).ToResultMessage();
  }
  



  /**
   * Tears down the socket through the base class, then stops the heartbeat. Unlike a disconnect,
   * this raises no Disconnected event.
   */
  public void Close()
  {
    super.Close();
    ThreadEx.stop(_heartThread);
    _isLogined = false;
    _connected = false;
  }
  




  public final void Heart()
  {
    MSModel.MSKeepALiveR reqData = new MSModel.MSKeepALiveR();
    
    Send(new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateMSG(SignalNameKey.Heart, reqData)));
  }
  
  // Sends a heartbeat about five times per timeout period while logged in and connected.
  public final void HeartThread()
  {
    // Starting at 0 makes the first heartbeat go out on the first pass.
    int cnt = 0;
    while (_isLogined) {
      if (!_connected) {
        break;
      }
      ThreadEx.sleep(100);
      if (cnt-- <= 0) {
        Heart();
        // Counts 100 ms sleeps between heartbeats. With _timeOut 30 this gives 30000/5/100 = 60
        // ticks, which is 6 s.
        cnt = _timeOut * 1000 / 5 / 100;
      }
    }
  }
  
  public void InitCallCodecParams(MSModel.MSMediaCodecParams codecParams, CallRequest request)
  {
    // Unlike the call-control messages, the peer here is chosen by IsMainCall rather than by
    // comparing IDs.
    int uid = request.IsMainCall(this.WSLoginInfo.UserID) ? request.BUserID : request.AUserID;
    

    Send(new Packet(this.WSLoginInfo.UserID, uid, PBSignal.CreateMSG(SignalNameKey.InitCodecParams, codecParams)));
  }
  














  /**
   * Live streams have no peer, so the codec parameters are addressed to 0.
   */
  public void InitLiveCodecParams(MSModel.MSMediaCodecParams codecParams)
  {
    Send(new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateMSG(SignalNameKey.InitCodecParams, codecParams)));
  }
  




  public ResultMessage LiveList()
  {
    Packet p = Call(new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateREQ(SignalNameKey.LiveList)));
    
    if (p == null) {
      return new ResultMessage(Boolean.valueOf(false), "获取直播频道信息超时");
    }
    return ((PBSignal)p.Body).ToResultMessage();
  }
  











  public ResultMessage LivePlayRequest(MSModel.MSLivePlayR requestData)
  {
    Packet p = Call(new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateREQ(SignalNameKey.LivePlayRequest, requestData)));
    
    if (p == null) {
      return new ResultMessage(Boolean.valueOf(false), "请求观看直播超时");
    }
    return ((PBSignal)p.Body).ToResultMessage();
  }
  
  public ResultMessage LivePlayStart(MSModel.MSLivePlayR requestData)
  {
    Packet p = Call(new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateREQ(SignalNameKey.LivePlayStart, requestData)));
    
    if (p == null) {
      return new ResultMessage(Boolean.valueOf(false), "请求观看直播超时");
    }
    return ((PBSignal)p.Body).ToResultMessage();
  }
  






  public ResultMessage LivePlayStop(MSModel.MSLivePlayR requestData)
  {
    Packet p = Call(new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateREQ(SignalNameKey.LivePlayStop, requestData)));
    
    if (p == null) {
      return new ResultMessage(Boolean.valueOf(false), "取消直播播放超时");
    }
    return ((PBSignal)p.Body).ToResultMessage();
  }
  






  public ResultMessage LivePublishStart(MSModel.MSLivePublishR requestData)
  {
    Packet p = Call(new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateREQ(SignalNameKey.LivePublishStart, requestData)));
    

    if (p == null) {
      return new ResultMessage(Boolean.valueOf(false), "请求直播超时");
    }
    return ((PBSignal)p.Body).ToResultMessage();
  }
  






  public ResultMessage LivePublishStop()
  {
    Packet p = Call(new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateREQ(SignalNameKey.LivePublishStop)));
    

    if (p == null) {
      return new ResultMessage(Boolean.valueOf(false), "取消直播超时");
    }
    return ((PBSignal)p.Body).ToResultMessage();
  }
  






  public void LivePublishThumbnail(byte[] thumbnail)
  {
    // Flag 0 is Base64.DEFAULT, which inserts line breaks in longer output.
    String base64 = Base64.encodeToString(thumbnail, 0);
    
    Send(new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateMSG(SignalNameKey.LivePublishThumbnail, "", base64)));
  }
  













  public ResultMessage Login(boolean relogin)
  {
    MSModel.MSLoginR reqData = new MSModel.MSLoginR();
    reqData.Account = this.WSLoginInfo.Account;
    reqData.Password = this.WSLoginInfo.Password;
    reqData.Name = this.WSLoginInfo.Name;
    reqData.Relogin = relogin;
    reqData.Terminal = 1;
    reqData.UserID = this.WSLoginInfo.UserID;
    // Sends the credentials from WSLoginInfo. Passing relogin=true marks this as a repeated login
    // for the same user.
    Packet p = Call(new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateREQ(SignalNameKey.Login, reqData)));
    
    if (p == null) {
      return new ResultMessage(Boolean.valueOf(false), "登录流媒体服务器超时");
    }
    
    ResultMessage ret = ((PBSignal)p.Body).ToResultMessage();
    if (ret.Result)
    {
      // The flag must be set before the thread starts, or HeartThread would see false and exit at
      // once.
      _isLogined = true;
      // CallBack refers to HeartThread by its name string, so renaming that method must change
      // this string too.
      _heartThread = ThreadEx.GetThreadHandle(new CallBack(this, "HeartThread"));
      _heartThread.start();
    }
    return ret;
  }
  
  protected void OnACK(PBSignal packet) {}
  






  public void OnCallCancel(PBSignal packet) {}
  




  public void OnCallRequest(PBSignal packet)
  {
    this.LastCallRequestPB = packet;
    // The decoded request is not passed on.
    CallRequest request = (CallRequest)packet.GetJsonParam(CallRequest.class);
  }
  





  protected void OnDisconnected()
  {
    _isLogined = false;
    _connected = false;
    // Waits up to 200 for the heartbeat loop to notice the cleared flags before listeners are
    // notified.
    ThreadEx.waitStop(_heartThread, 200);
    super.OnDisconnected();
  }
  








  public ResultMessage OnLineList()
  {
    Packet p = Call(new Packet(this.WSLoginInfo.UserID, 0, PBSignal.CreateREQ(SignalNameKey.OnLineList)));
    
    if (p == null) {
      return new ResultMessage(Boolean.valueOf(false), "获取在线用户超时");
    }
    return ((PBSignal)p.Body).ToResultMessage();
  }
  





  protected void OnMedia(PBMedia media) {}
  




  /**
   * MSG signals with any other name are ignored.
   */
  protected void OnMSG(PBSignal packet)
  {
    if (StringEx.equals(packet.SignalName, SignalNameKey.CallCancel)) {
      OnCallCancel(packet);
    }
  }
  








  protected void OnPacketReaded(Packet packet)
  {
    super.OnPacketReaded(packet);
  }
  




  /**
   * Only CallRequest is dispatched; other REQ names are dropped.
   */
  protected void OnREQ(PBSignal packet)
  {
    if (StringEx.equals(packet.SignalName, SignalNameKey.CallRequest)) {
      OnCallRequest(packet);
    }
  }
  







  protected void OnSignal(PBSignal packet)
  {
    // The three checks are independent, and a type matching none of them is silently ignored.
    if (packet.SignalType == (byte)PBSignalType.ACK.getValue()) {
      OnACK(packet);
    }
    
    if (packet.SignalType == (byte)PBSignalType.REQ.getValue()) {
      OnREQ(packet);
    }
    
    if (packet.SignalType == (byte)PBSignalType.MSG.getValue())
      OnMSG(packet);
  }
  
  public void PushMedia(PBMedia media)
  {
    // Media carries its own From/To, so it is addressed from those fields rather than from
    // WSLoginInfo.
    Send(new Packet(media.From, media.To, media));
  }
}
