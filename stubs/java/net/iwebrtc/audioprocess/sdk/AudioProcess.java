/*
 * Stand-in for net.iwebrtc.audioprocess.sdk.AudioProcess (a wrapper of WebRTC's audio processing
 * module, not served). Only the members the video SDK (AECWebRTC) calls. It does no echo
 * cancellation: the near-end 10 ms frame is passed through unchanged.
 */
package net.iwebrtc.audioprocess.sdk;

public class AudioProcess {
    private int sampleRate;
    private int bytesPerSample;
    private int channels;
    private boolean initialized = false;

    public boolean init(int sampleRate, int bytesPerSample, int channels) {
        this.sampleRate = sampleRate;
        this.bytesPerSample = bytesPerSample;
        this.channels = channels;
        initialized = true;
        return true;
    }

    /** Far-end (played) 10 ms frame; accepted as reference, unused by this stand-in. */
    public boolean AnalyzeReverseStream10msData(byte[] data, int size) {
        return initialized;
    }

    /** Near-end (recorded) 10 ms frame: copied to out unchanged. */
    public boolean processStream10msData(byte[] data, int size, byte[] out) {
        if (!initialized)
            return false;
        System.arraycopy(data, 0, out, 0, Math.min(size, out.length));
        return true;
    }

    public boolean destroy() {
        initialized = false;
        return true;
    }
}
