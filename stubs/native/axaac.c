/*
 * Stand-in for the native library "axaac" (outside code, not in the project; an fdk-aac wrapper),
 * loaded by SolbeMex.Codec.AAC.AACEncoder / AACDecoder. A small shim that hands on to Debian's
 * libavcodec (its native "aac" encoder and decoder).
 * Ids follow fdk-aac: audio object type 2 = AAC-LC (the only one libavcodec encodes);
 * transport 0 = raw, 2 = ADTS (the encoder writes a 7-byte ADTS header per frame).
 * PCM is 16-bit signed, interleaved, native byte order. The decoder takes ADTS input (one or
 * more frames per call) and returns the PCM of all of them.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <libavcodec/avcodec.h>
#include <libavutil/channel_layout.h>
#include <libavutil/frame.h>
#include <libavutil/log.h>

#define TT_MP4_RAW 0
#define TT_MP4_ADTS 2
#define AOT_AAC_LC 2

typedef struct {
    AVCodecContext *ctx;
    AVFrame *frame;
    AVPacket *pkt;
    int transport;
    int aot;
    int channels;
    int freq_index;
    int16_t *pending;  /* interleaved samples waiting for a full frame */
    int pending_count; /* samples per channel */
} aac_enc_t;

typedef struct {
    AVCodecContext *ctx;
    AVFrame *frame;
    AVPacket *pkt;
} aac_dec_t;

static const int sample_rates[] = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
                                   22050, 16000, 12000, 11025, 8000, 7350};

static int freq_index(int rate)
{
    int i;
    for (i = 0; i < 13; i++)
        if (sample_rates[i] == rate)
            return i;
    return -1;
}

/* ---------------------------------------------------------------- encoder */

JNIEXPORT jlong JNICALL Java_SolbeMex_Codec_AAC_AACEncoder_initEncoder(JNIEnv *env, jobject obj,
        jint aot, jint sampleRate, jint channels, jint bitrate, jint transportType)
{
    const AVCodec *codec;
    aac_enc_t *e;
    if (aot != AOT_AAC_LC || (transportType != TT_MP4_RAW && transportType != TT_MP4_ADTS))
        return 0;
    if (channels < 1 || channels > 2 || freq_index(sampleRate) < 0)
        return 0;
    av_log_set_level(AV_LOG_ERROR);
    codec = avcodec_find_encoder(AV_CODEC_ID_AAC);
    if (codec == NULL)
        return 0;
    e = calloc(1, sizeof(*e));
    e->ctx = avcodec_alloc_context3(codec);
    e->ctx->sample_fmt = AV_SAMPLE_FMT_FLTP;
    e->ctx->sample_rate = sampleRate;
    av_channel_layout_default(&e->ctx->ch_layout, channels);
    e->ctx->bit_rate = bitrate;
    e->ctx->profile = FF_PROFILE_AAC_LOW;
    if (avcodec_open2(e->ctx, codec, NULL) < 0) {
        avcodec_free_context(&e->ctx);
        free(e);
        return 0;
    }
    e->frame = av_frame_alloc();
    e->frame->nb_samples = e->ctx->frame_size;
    e->frame->format = e->ctx->sample_fmt;
    av_channel_layout_copy(&e->frame->ch_layout, &e->ctx->ch_layout);
    av_frame_get_buffer(e->frame, 0);
    e->pkt = av_packet_alloc();
    e->transport = transportType;
    e->aot = aot;
    e->channels = channels;
    e->freq_index = freq_index(sampleRate);
    e->pending = calloc((size_t)e->ctx->frame_size * channels, sizeof(int16_t));
    return (jlong)(intptr_t)e;
}

JNIEXPORT jint JNICALL Java_SolbeMex_Codec_AAC_AACEncoder_getFrameByteCount(JNIEnv *env, jobject obj,
        jlong handle)
{
    aac_enc_t *e = (aac_enc_t *)(intptr_t)handle;
    if (e == NULL)
        return 0;
    return e->ctx->frame_size * e->channels * 2;
}

static void write_adts(uint8_t *h, int profile, int freq_idx, int channels, int frame_len)
{
    h[0] = 0xFF;
    h[1] = 0xF1; /* MPEG-4, layer 0, no CRC */
    h[2] = (uint8_t)(((profile - 1) << 6) | (freq_idx << 2) | ((channels >> 2) & 1));
    h[3] = (uint8_t)(((channels & 3) << 6) | ((frame_len >> 11) & 3));
    h[4] = (uint8_t)((frame_len >> 3) & 0xFF);
    h[5] = (uint8_t)(((frame_len & 7) << 5) | 0x1F);
    h[6] = 0xFC;
}

/* Receives every packet ready and appends it (with ADTS header when asked) to out. */
static int drain_packets(aac_enc_t *e, uint8_t *out, int cap, int total)
{
    while (avcodec_receive_packet(e->ctx, e->pkt) == 0) {
        int head = e->transport == TT_MP4_ADTS ? 7 : 0;
        int len = e->pkt->size + head;
        if (total + len <= cap) {
            if (head)
                write_adts(out + total, e->aot, e->freq_index, e->channels, len);
            memcpy(out + total + head, e->pkt->data, e->pkt->size);
            total += len;
        }
        av_packet_unref(e->pkt);
    }
    return total;
}

JNIEXPORT jint JNICALL Java_SolbeMex_Codec_AAC_AACEncoder_encode(JNIEnv *env, jobject obj,
        jlong handle, jbyteArray pcm, jint samplesCount, jbyteArray buffer)
{
    aac_enc_t *e = (aac_enc_t *)(intptr_t)handle;
    int fs, ch, nsamples, used = 0, total = 0, cap, c, i;
    jbyte *in, *out;
    const int16_t *s;
    if (e == NULL)
        return 0;
    fs = e->ctx->frame_size;
    ch = e->channels;
    if (samplesCount > (*env)->GetArrayLength(env, pcm))
        samplesCount = (*env)->GetArrayLength(env, pcm);
    nsamples = samplesCount / (2 * ch);
    in = (*env)->GetByteArrayElements(env, pcm, NULL);
    out = (*env)->GetByteArrayElements(env, buffer, NULL);
    cap = (*env)->GetArrayLength(env, buffer);
    s = (const int16_t *)in;
    while (used < nsamples) {
        int take = fs - e->pending_count;
        if (take > nsamples - used)
            take = nsamples - used;
        memcpy(e->pending + e->pending_count * ch, s + used * ch, (size_t)take * ch * sizeof(int16_t));
        e->pending_count += take;
        used += take;
        if (e->pending_count < fs)
            break;
        av_frame_make_writable(e->frame);
        for (c = 0; c < ch; c++) {
            float *dst = (float *)e->frame->data[c];
            for (i = 0; i < fs; i++)
                dst[i] = e->pending[i * ch + c] / 32768.0f;
        }
        e->pending_count = 0;
        if (avcodec_send_frame(e->ctx, e->frame) == 0)
            total = drain_packets(e, (uint8_t *)out, cap, total);
    }
    (*env)->ReleaseByteArrayElements(env, pcm, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, buffer, out, 0);
    return total;
}

JNIEXPORT void JNICALL Java_SolbeMex_Codec_AAC_AACEncoder_uninitEncoder(JNIEnv *env, jobject obj,
        jlong handle)
{
    aac_enc_t *e = (aac_enc_t *)(intptr_t)handle;
    if (e == NULL)
        return;
    av_packet_free(&e->pkt);
    av_frame_free(&e->frame);
    avcodec_free_context(&e->ctx);
    free(e->pending);
    free(e);
}

/* ---------------------------------------------------------------- decoder */

JNIEXPORT jlong JNICALL Java_SolbeMex_Codec_AAC_AACDecoder_initDecoder(JNIEnv *env, jobject obj,
        jint type)
{
    const AVCodec *codec;
    aac_dec_t *d;
    if (type != TT_MP4_ADTS)
        return 0;
    av_log_set_level(AV_LOG_ERROR);
    codec = avcodec_find_decoder(AV_CODEC_ID_AAC);
    if (codec == NULL)
        return 0;
    d = calloc(1, sizeof(*d));
    d->ctx = avcodec_alloc_context3(codec);
    if (avcodec_open2(d->ctx, codec, NULL) < 0) {
        avcodec_free_context(&d->ctx);
        free(d);
        return 0;
    }
    d->frame = av_frame_alloc();
    d->pkt = av_packet_alloc();
    return (jlong)(intptr_t)d;
}

static int sample_s16(const AVFrame *f, int c, int i)
{
    float v;
    switch (f->format) {
    case AV_SAMPLE_FMT_S16:
        return ((const int16_t *)f->data[0])[i * f->ch_layout.nb_channels + c];
    case AV_SAMPLE_FMT_S16P:
        return ((const int16_t *)f->data[c])[i];
    case AV_SAMPLE_FMT_FLT:
        v = ((const float *)f->data[0])[i * f->ch_layout.nb_channels + c];
        break;
    case AV_SAMPLE_FMT_FLTP:
        v = ((const float *)f->data[c])[i];
        break;
    default:
        return 0;
    }
    v *= 32768.0f;
    if (v > 32767.0f)
        v = 32767.0f;
    if (v < -32768.0f)
        v = -32768.0f;
    return (int)v;
}

JNIEXPORT jint JNICALL Java_SolbeMex_Codec_AAC_AACDecoder_decode(JNIEnv *env, jobject obj,
        jlong handle, jbyteArray transport, jint length, jbyteArray pcm)
{
    aac_dec_t *d = (aac_dec_t *)(intptr_t)handle;
    int pos = 0, total = 0, cap;
    jbyte *in, *out;
    if (d == NULL)
        return 0;
    if (length > (*env)->GetArrayLength(env, transport))
        length = (*env)->GetArrayLength(env, transport);
    in = (*env)->GetByteArrayElements(env, transport, NULL);
    out = (*env)->GetByteArrayElements(env, pcm, NULL);
    cap = (*env)->GetArrayLength(env, pcm);
    while (pos + 7 <= length) {
        const uint8_t *p = (const uint8_t *)in + pos;
        int flen;
        if (p[0] != 0xFF || (p[1] & 0xF0) != 0xF0)
            break;
        flen = ((p[3] & 3) << 11) | (p[4] << 3) | (p[5] >> 5);
        if (flen < 7 || pos + flen > length)
            break;
        if (av_new_packet(d->pkt, flen) == 0) {
            memcpy(d->pkt->data, p, flen);
            if (avcodec_send_packet(d->ctx, d->pkt) == 0) {
                while (avcodec_receive_frame(d->ctx, d->frame) == 0) {
                    int ch = d->frame->ch_layout.nb_channels, n = d->frame->nb_samples, i, c;
                    int16_t *o = (int16_t *)((uint8_t *)out + total);
                    if (total + n * ch * 2 <= cap) {
                        for (i = 0; i < n; i++)
                            for (c = 0; c < ch; c++)
                                o[i * ch + c] = (int16_t)sample_s16(d->frame, c, i);
                        total += n * ch * 2;
                    }
                    av_frame_unref(d->frame);
                }
            }
            av_packet_unref(d->pkt);
        }
        pos += flen;
    }
    (*env)->ReleaseByteArrayElements(env, transport, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, pcm, out, 0);
    return total;
}

JNIEXPORT void JNICALL Java_SolbeMex_Codec_AAC_AACDecoder_uninitDecoder(JNIEnv *env, jobject obj,
        jlong handle)
{
    aac_dec_t *d = (aac_dec_t *)(intptr_t)handle;
    if (d == NULL)
        return;
    av_packet_free(&d->pkt);
    av_frame_free(&d->frame);
    avcodec_free_context(&d->ctx);
    free(d);
}
