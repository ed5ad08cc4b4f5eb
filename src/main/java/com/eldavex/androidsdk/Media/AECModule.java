/*
 * In SDK mode, PCM bytes given to Write are queued, and a worker thread started by Start sends
 * them in 1280-byte chunks over UDP to loopback port 50001. The thread then receives one datagram
 * on the socket bound to that same port and queues it for Read, which polls until enough bytes
 * arrive. Outside SDK mode no thread runs; SetAudioRecord attaches the platform echo canceler and
 * gain control to the recorder's session instead. Stop ends the thread, closes the sockets and
 * releases any attached effects.
 */
package com.eldavex.androidsdk.Media;

import SolbeMex.Utility.CallBack;
import SolbeMex.Utility.IOStream;
import SolbeMex.Utility.RuntimeExceptionEx;
import SolbeMex.Utility.ThreadEx;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@SuppressLint("NewApi")
public class AECModule {

    protected boolean _isWorking = false;
    private DatagramSocket _sockSend = null;
    private DatagramSocket _sockRece = null;
    private int _portSend = 50002;
    private int _portRece = 50001;
    private InetAddress _addr = null;
    private IOStream _ioStreamInput = new IOStream();
    private IOStream _ioStreamOutput = new IOStream();
    private int _pcmSize = 1280;
    protected Thread _WorkThread = null;
    public boolean IsSDKMode = false;
    public int SessionID;
    public AcousticEchoCanceler Canceler;
    public AutomaticGainControl Control;
    public NoiseSuppressor _NoiseSuppressor = null;

    /**
     * getData returns the whole _pcmSize buffer, so a shorter datagram comes back padded with
     * zeros.
     */
    private byte[] ReceData()
    {
        byte buff[] = new byte[_pcmSize];
        try{
            DatagramPacket pack_receive = new DatagramPacket(buff, buff.length);
            _sockRece.receive(pack_receive);
            return pack_receive.getData();
        }catch (Exception e){
            throw RuntimeExceptionEx.Create(e);
        }
    }
    private void SendData(byte buff[])
    {
        try{
            DatagramPacket pack_send = new DatagramPacket(buff, buff.length, _addr, _portRece);
            _sockSend.send(pack_send);
        }catch (Exception e){
            throw RuntimeExceptionEx.Create(e);
        }
    }
    public byte[] Read(int length)
    {
        if (!IsSDKMode) throw RuntimeExceptionEx.Create("status error");
        while (_ioStreamOutput.Size() < length) ThreadEx.sleep(10);
        return _ioStreamOutput.Read(length);
    }
    public void SetAudioRecord(AudioRecord _ar)
    {
        // Any failure is swallowed, leaving Canceler or Control null, and Control is not attempted
        // if the canceler step throws.
        if (!IsSDKMode){
            SessionID = _ar.getAudioSessionId();
            try{
                Canceler = AcousticEchoCanceler.create(SessionID);
                if (AcousticEchoCanceler.isAvailable()) { Canceler.setEnabled(true); }

                Control = AutomaticGainControl.create(SessionID);
                if (AutomaticGainControl.isAvailable()) { Control.setEnabled(true); }
            }catch(Throwable ex){}
        }
    }
    public void SetAudioTrack(AudioTrack _at)
    {

    }
    public int Write(byte buff[])
    {
        if (!IsSDKMode) throw RuntimeExceptionEx.Create("status error");
        _ioStreamInput.Write(buff);
        // Returns the total bytes now queued, not the count just written.
        return _ioStreamInput.Size();
    }
    public void Start()
    {
        if (_isWorking) return;
        // The flag is set first so a repeated Start returns at once; outside SDK mode setting it
        // is all Start does.
        _isWorking = true;

        if (IsSDKMode)
        {
            try{
                _addr = InetAddress.getByName("127.0.0.1");
                _sockRece = new DatagramSocket(_portRece);
                _sockSend = new DatagramSocket(_portSend);
            }catch (Exception e){
                // If the send socket fails, the already bound receive socket is closed and the
                // flag reset so Start can be retried.
                if (_sockRece != null) _sockRece.close();
                _isWorking = false;
                throw RuntimeExceptionEx.Create(e);
            }
            // The callback refers to WorkThread by its name string, so that method name must stay
            // as it is.
            _WorkThread = ThreadEx.GetThreadHandle(new CallBack(this, "WorkThread"));
            _WorkThread.start();
        }
    }
    public void Stop()
    {
        if (!_isWorking) return;
        _isWorking = false;

        if (IsSDKMode){
            ThreadEx.stop(_WorkThread);
            _sockRece.close();
            _sockSend.close();
        }
        // Runs in both modes, though only the non-SDK path of SetAudioRecord assigns these effects
        // here.
        if (Canceler!=null) Canceler.release();
        if (Control!=null) Control.release();
        if (_NoiseSuppressor!=null) _NoiseSuppressor.release();
    }

    public void WorkThread()
    {
        while (_isWorking)
        {
            try{
                // Only whole _pcmSize chunks are sent, and any remainder waits for later writes.
                // The receive below only runs after a chunk has been sent.
                if (_ioStreamInput.Size() < _pcmSize) { ThreadEx.sleep(10); continue; }
                SendData(_ioStreamInput.Read(_pcmSize));

                byte[] receData= ReceData();
                _ioStreamOutput.Write(receData);
            }catch (Exception e){
                // Closing the sockets in Stop makes a pending receive throw, and that exception is
                // dropped because the flag is already false.
                if (_isWorking) throw RuntimeExceptionEx.Create(e);
            }

        }
    }
}
