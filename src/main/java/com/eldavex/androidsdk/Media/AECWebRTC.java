/*
 * Runs in SDK mode through a WebRTC AudioProcess on 320-byte frames, in place of the base class's
 * UDP loop. Far-end audio given to Write is queued in _iosRemote. Each worker-loop pass takes one
 * remote frame, or silence, and feeds it to the processor's reverse stream, then plays it on the
 * AudioTrack. It then reads one microphone frame from the AudioRecord, processes it, and queues
 * the result in _iosLocal for Read. Nothing is processed until SetAudioRecord has supplied a
 * recorder.
 */
package com.eldavex.androidsdk.Media;

import SolbeMex.Utility.CallBack;
import SolbeMex.Utility.Console;
import SolbeMex.Utility.IOStream;
import SolbeMex.Utility.RuntimeExceptionEx;
import SolbeMex.Utility.ThreadEx;

import android.media.AudioRecord;
import android.media.AudioTrack;

import net.iwebrtc.audioprocess.sdk.AudioProcess;

public class AECWebRTC extends AECModule {

    /**
     * Static so a processor left by an earlier instance can be destroyed before a new one is made.
     */
    private static AudioProcess _lastAP = null;

    protected AudioTrack _at = null;
    protected AudioRecord _ar = null;
    private AudioProcess _ap = null;
    private IOStream _iosRemote = new IOStream();
    private IOStream _iosLocal = new IOStream();
    public int GetBufferSize()
    {
        return 320;
    }

    public AECWebRTC(){
        IsSDKMode = true;

        try {
            if (_lastAP!=null) _lastAP.destroy();
            _lastAP = null;
        }catch (Throwable e){
            RuntimeExceptionEx.GetStackTraceString(e);
            throw RuntimeExceptionEx.Create(e);
        }
    }

    private boolean AnalyzeReverseStream10msData(byte[] data, int size)
    {
        return _ap.AnalyzeReverseStream10msData(data, size);
    }
    private boolean processStream10msData(byte[] data, int size, byte[] outbuff)
    {
        return _ap.processStream10msData(data, size, outbuff);
    }

    public byte[] Read(int length)
    {
        if (_isWorking && _iosLocal.Size() >= length){
            return _iosLocal.Read(length);
        }else{
            return null;
        }
    }
    public void SetAudioRecord(AudioRecord _ar)
    {
        this._ar = _ar;
    }
    public void SetAudioTrack(AudioTrack _at)
    {
        this._at = _at;
    }
    public int Write(byte buff[])
    {
        if (_isWorking){
            _iosRemote.Write(buff);
        }
        return 0;
    }
    public void Start()
    {
        if (_isWorking) return;
        _isWorking = true;

        try {
            // Kept in _lastAP so the next constructor or Start can destroy it.
            if (_lastAP!=null) _lastAP.destroy();
            this._ap = _lastAP = new AudioProcess();
            this._ap.init(16000, 2, 1);
        }catch (Exception e){
            throw RuntimeExceptionEx.Create(e);
        }
        _WorkThread = ThreadEx.GetThreadHandle(new CallBack(this, "WorkThread"));
        _WorkThread.start();
    }
    public void Stop()
    {
        if (!_isWorking) return;
        _isWorking = false;

        if (IsSDKMode){
            // IsSDKMode is set true in the constructor, so the thread is always stopped here; the
            // processor itself is not destroyed.
            ThreadEx.stop(_WorkThread);
        }
        _iosRemote.Close();
        _iosLocal.Close();
    }

    public void WorkThread()
    {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

        byte[] emptyData = new byte[320];
        byte[] inBuff = new byte[320];
        while (_isWorking)
        {
            if (_ar!=null){
                byte[] outBuff = new byte[320];

                byte[] remoteData = null;
                if (_iosRemote.Size() >= 320){
                    remoteData = _iosRemote.Read(320);
                    // Example: with 64,320 bytes left after taking a frame, remotesize exceeds
                    // 64,000 and the whole rest is dropped, so playback does not fall behind.
                    int remotesize = (int)_iosRemote.Size();
                    // drop the backlog once more than 200 frames are queued
                    if (remotesize > 320*200) { _iosRemote.Read(remotesize); }
                }else{
                    // Silence keeps the reverse stream and playback fed one frame per pass when no
                    // remote audio is queued.
                    remoteData =emptyData;
                }
                //remote audio stream
                AnalyzeReverseStream10msData(remoteData,remoteData.length);

                if (_at!=null){
                    _at.write(remoteData, 0, remoteData.length);
                }

                //local audio stream
                _ar.read(inBuff,0,inBuff.length);

                //processAECResult
                processStream10msData(inBuff,inBuff.length, outBuff);

                _iosLocal.Write(outBuff);

                Console.d("AECWebRTC", String.format("%s    %s", _iosRemote.Length(), _iosLocal.Length()));
            }else{
                // Waits for a recorder without spinning.
                ThreadEx.sleep();
            }
        }
    }
}
