/*
 * Base of a packet connection over a StreamSocket. A StreamParser reads packets and hands each one
 * to OnPacketReaded, which refreshes the activity time, fires the events and dispatches to the
 * abstract OnSignal or OnMedia. A watchdog thread compares the last activity against _timeoutSpan
 * and fires Timeout once. Call adds request/reply on top of the one-way Send by listening on
 * Received for a packet with a matching key. ResetSocket swaps in a new socket and restarts both
 * the parser and the watchdog.
 */
package com.eldavex.androidsdk.Net;

import SolbeMex.Utility.CallBack;
import SolbeMex.Utility.Console;
import SolbeMex.Utility.Event;
import SolbeMex.Utility.EventArg;
import SolbeMex.Utility.IAction;
import SolbeMex.Utility.RuntimeExceptionEx;
import SolbeMex.Utility.StreamSocket;
import SolbeMex.Utility.ThreadEx;
import SolbeMex.Utility.TimeUtil;
import SolbeMex.Utility.WaitResult;
import SolbeMex.Utility.Ex.StringEx;

import com.eldavex.androidsdk.Net.Protocol.PBMedia;
import com.eldavex.androidsdk.Net.Protocol.PBSignal;
import com.eldavex.androidsdk.Net.Protocol.PBSignalType;
import com.eldavex.androidsdk.Net.Protocol.Packet;
import com.eldavex.androidsdk.Net.Protocol.PacketType;

import java.util.Date;

public abstract class Connection
{
  private volatile boolean _isConnected = false;
  


  /**
   * Refreshed by ResetSocket and by every packet read; the watchdog measures the timeout from this
   * value.
   */
  private Date _lastActiveTime;
  

  private Thread _checkTimeoutThrad = null;
  




  public StreamSocket Sock;
  


  /**
   * Starts at the epoch and is set to the local time whenever ResetSocket runs.
   */
  public Date SockConnectTime = new Date(0L);
  




 


  /**
   * Length in seconds of the inactivity timeout; it is added to _lastActiveTime with AddSeconds.
   */
  protected int _timeoutSpan = 300;
  


  public final Event<Exception> Error = new Event();
  

  public final Event<Object> Connected = new Event();
  

  public final Event<Object> Disconnected = new Event();
  

  /**
   * Fires for every packet before the type-specific events do.
   */
  public final Event<Packet> Received = new Event();
  

  public final Event<Packet> MediaReceived = new Event();
  

  public final Event<Packet> SignalReceived = new Event();
  

  public final Event<Object> Timeout = new Event();
  
  public StreamParser SParser;
  
  public Connection(StreamSocket sock, int timeoutSpan)
  {
    _timeoutSpan = timeoutSpan;
    ResetSocket(sock);
  }
  




  // Sends a request and waits for the reply carrying the same key; returns null on timeout.
  public Packet Call(final Packet packet)
  {
    if (packet.Type != PacketType.Signal) {
      throw new RuntimeExceptionEx("包类型错误");
    }
    final PBSignal signal = (PBSignal)packet.Body;
    if (signal.SignalType != (byte)PBSignalType.REQ.getValue()) {
      throw new RuntimeExceptionEx("包类型错误");
    }
    final WaitResult<Packet> result = new WaitResult();
    Event.EventReceiver<Packet> receiver = new Event.EventReceiver<>(new IAction<EventArg<Packet>>()
    {
      public void invoke(EventArg<Packet> e)
      {
        if (((Packet)e.e).Type != PacketType.Signal)
          return;
        PBSignal sig = (PBSignal)((Packet)e.e).Body;
        if (StringEx.equals(sig.Key, signal.Key))
        {

          result.Finish((Packet)e.e);
        }
      }
    });
    // The receiver is added before sending, so a reply that comes back quickly is not missed. The
    // finally block removes it even if Send throws.
    this.Received.add(receiver);
    try {
      Send(packet);
      // signal.Timeout is in seconds; for example, 10 waits 10000 ms.
      result.Wait(1000 * signal.Timeout);
    }
    finally {
      this.Received.remove(receiver);
    }
    return (Packet)result.Result;
  }
  

  /**
   * Wakes every 1000 ms. It fires OnTimeout at most once per run, then exits; ResetSocket starts a
   * new run.
   */
  public void CheckTimeoutThread()
  {
    while (true)
    {
      if (!_isConnected) {
        break;
      }
      Date t1 = TimeUtil.AddSeconds(_lastActiveTime, _timeoutSpan);
      
      Date t2 = TimeUtil.GetCurrentUtilDate();
      
      if (TimeUtil.XYTime(t1, t2)) {
        {
          Console.d("timeOut", String.format("t1:%s  t2:%s", new Object[] { _lastActiveTime.toString(), t2.toString() }));
          OnTimeout();
          break;
        }
      }
      ThreadEx.sleep(500 * 2);
    }
  }
  
  /**
   * Exceptions from stopping or closing are swallowed, so the flag is always cleared. No
   * Disconnected event is raised here.
   */
  public void Close()
  {
    try {
      ThreadEx.stop(_checkTimeoutThrad);
      SParser.Stop();
      Sock.close();
    }
    catch (Exception localException) {}
    _isConnected = false;
  }
  
  /**
   * Handlers are detached before the socket closes, so read errors from the closing socket do not
   * call back into this connection.
   */
  public void Disconnect() {
    _isConnected = false;
    ThreadEx.stop(_checkTimeoutThrad);
    SParser.Readed.remove(SParser_Readed);
    SParser.Error.remove(this, "SParser_Error");
    try {
      Sock.close();
    }
    catch (Exception localException) {}
    OnDisconnected();
  }
  
  protected void OnConnected() {
    this.Connected.Trigger(this, null);
  }
  
  protected void OnDisconnected() {
    this.Disconnected.Trigger(this, null);
  }
  
  protected void OnError(Exception error)
  {
    _DebugEx.Trace("Connection", String.format("OnError:%1$s", new Object[] { error.getMessage() }));
    this.Error.Trigger(this, error);
  }
  

  protected abstract void OnMedia(PBMedia paramPBMedia);
  
  /**
   * Any packet counts as activity, which is why heartbeats keep the watchdog from firing. Types
   * other than Signal and Media throw.
   */
  protected void OnPacketReaded(Packet packet)
  {
    _lastActiveTime = TimeUtil.GetCurrentUtilDate();
    this.Received.Trigger(this, packet);
    if (packet.Type == PacketType.Signal) {
      this.SignalReceived.Trigger(this, packet);
      OnSignal((PBSignal)packet.Body);
    }
    else if (packet.Type == PacketType.Media) {
      this.MediaReceived.Trigger(this, packet);
      OnMedia((PBMedia)packet.Body);
    }
    else {
      throw new RuntimeExceptionEx("未支持的封包类型");
    }
  }
  
  protected abstract void OnSignal(PBSignal paramPBSignal);
  
  protected void OnTimeout() {
    this.Timeout.Trigger(this, new Object());
  }
  
  public void ResetSocket(StreamSocket sock)
  {
    _isConnected = true;
    _lastActiveTime = TimeUtil.GetCurrentUtilDate();
    SockConnectTime = new Date();
    this.Sock = sock;
    // The old parser is detached before it stops, so late events from the old socket never reach
    // this connection.
    if (this.SParser != null) {
      this.SParser.Readed.remove(SParser_Readed);
      this.SParser.Error.remove(this, "SParser_Error");
      this.SParser.Stop();
      this.SParser = null;
    }
    
    ThreadEx.stop(_checkTimeoutThrad);
    
    // A fresh parser is created for each socket. The receivers are added before Start so the first
    // packet is not lost.
    this.SParser = new StreamParser(sock);
    this.SParser.Readed.add(SParser_Readed);
    this.SParser.Error.add(this, "SParser_Error");
    this.SParser.Start();
    _checkTimeoutThrad = ThreadEx.GetThreadHandle(new CallBack(this, "CheckTimeoutThread"), "网络通信状态检测线程");
    
    _checkTimeoutThrad.start();
  }
  

  /**
   * Referred to by the string "SParser_Error" in ResetSocket and Disconnect, so those strings must
   * follow any rename.
   */
  public void SParser_Error(EventArg<Exception> e)
  {
    OnError((Exception)e.e);
    Disconnect();
  }
  
  /**
   * Kept as one field so the same receiver instance can be removed in ResetSocket and Disconnect.
   */
  private Event.EventReceiver<Packet> SParser_Readed = new Event.EventReceiver<>(new IAction<EventArg<Packet>>()
  {

    public void invoke(EventArg<Packet> e) { OnPacketReaded((Packet)e.e); }
  });
  public void Send(Packet packet)
  {
    this.SParser.SendPack(packet);
  }
}
