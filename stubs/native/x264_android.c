/*
 * Stand-in for the native library "x264_android" (outside code, not in the project), loaded by
 * SolbeMex.X264Native. A small shim that hands on to Debian's libx264.
 *
 * New(byte[56]) takes the X264Params bytes: 14 little-endian int32 in ByteObjMember order:
 * width, height, fps, bitrate (kbps), pix, method, key_frame_max, key_frame_min, threads,
 * level_idc, profile (0 baseline, 1 main, 2 high), zerolatency, rf_constant, rf_constant_max.
 * method: 0 = CRF (rf_constant, capped by rf_constant_max and a VBV of `bitrate`),
 *         1 = ABR at `bitrate`, 2 = constant QP (SetQP).
 * Encode takes one I420 picture and writes Annex-B output in which every NAL unit starts with
 * the 4-byte start code 00 00 00 01 (key frames: SPS, PPS, [SEI], IDR slice).
 * Handles index a table of encoders and are never handed out twice, so a stale handle released
 * again later finds no encoder, not a newer one.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>
#include <x264.h>

#define MAX_ENC 16
#define LEVELS 4

typedef struct {
    int used;
    int handle;
    int width, height, fps, bitrate, pix, method, key_max, key_min, threads, level_idc,
        profile, zerolatency, rf, rf_max;
    x264_t *enc;
    x264_param_t param;
    int64_t pts;
    int force_idr;
    int last_key;
    int level; /* bitrate level 0..LEVELS-1, bitrate = base * (level+1) / LEVELS */
} enc_t;

static enc_t g_enc[MAX_ENC];
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static int g_serial;

static enc_t *get(int h)
{
    if (h < 0 || !g_enc[h % MAX_ENC].used || g_enc[h % MAX_ENC].handle != h)
        return NULL;
    return &g_enc[h % MAX_ENC];
}

static int le32(const unsigned char *p)
{
    return (int)(p[0] | (p[1] << 8) | (p[2] << 16) | ((unsigned)p[3] << 24));
}

JNIEXPORT jint JNICALL Java_SolbeMex_X264Native_New(JNIEnv *env, jclass cls, jbyteArray data)
{
    unsigned char b[56];
    int i, h = -1;
    if ((*env)->GetArrayLength(env, data) < 56)
        return -1;
    (*env)->GetByteArrayRegion(env, data, 0, 56, (jbyte *)b);
    pthread_mutex_lock(&g_lock);
    for (i = 0; i < MAX_ENC; i++) {
        if (!g_enc[i].used) {
            h = i;
            break;
        }
    }
    if (h >= 0) {
        enc_t *e = &g_enc[h];
        memset(e, 0, sizeof(*e));
        e->used = 1;
        e->handle = h = h + MAX_ENC * ++g_serial;
        e->width = le32(b);
        e->height = le32(b + 4);
        e->fps = le32(b + 8);
        e->bitrate = le32(b + 12);
        e->pix = le32(b + 16);
        e->method = le32(b + 20);
        e->key_max = le32(b + 24);
        e->key_min = le32(b + 28);
        e->threads = le32(b + 32);
        e->level_idc = le32(b + 36);
        e->profile = le32(b + 40);
        e->zerolatency = le32(b + 44);
        e->rf = le32(b + 48);
        e->rf_max = le32(b + 52);
        e->level = LEVELS - 1;
    }
    pthread_mutex_unlock(&g_lock);
    return h;
}

static void apply_rate(enc_t *e, x264_param_t *p)
{
    int br = e->bitrate * (e->level + 1) / LEVELS;
    if (br < 1)
        br = 1;
    if (e->method == 1) {
        p->rc.i_rc_method = X264_RC_ABR;
        p->rc.i_bitrate = br;
        p->rc.i_vbv_max_bitrate = br;
        p->rc.i_vbv_buffer_size = br;
    } else if (e->method == 2) {
        p->rc.i_rc_method = X264_RC_CQP;
    } else {
        p->rc.i_rc_method = X264_RC_CRF;
        p->rc.f_rf_constant = (float)e->rf;
        p->rc.f_rf_constant_max = (float)e->rf_max;
        p->rc.i_vbv_max_bitrate = br;
        p->rc.i_vbv_buffer_size = br;
    }
}

JNIEXPORT jboolean JNICALL Java_SolbeMex_X264Native_Init(JNIEnv *env, jobject obj, jint h)
{
    static const char *profiles[] = {"baseline", "main", "high"};
    enc_t *e = get(h);
    x264_param_t *p;
    if (e == NULL || e->width <= 0 || e->height <= 0)
        return JNI_FALSE;
    p = &e->param;
    if (x264_param_default_preset(p, "ultrafast", e->zerolatency ? "zerolatency" : NULL) < 0)
        return JNI_FALSE;
    p->i_width = e->width;
    p->i_height = e->height;
    p->i_csp = X264_CSP_I420;
    p->i_fps_num = e->fps > 0 ? e->fps : 15;
    p->i_fps_den = 1;
    p->i_threads = e->threads > 0 ? e->threads : 1;
    p->i_level_idc = e->level_idc > 0 ? e->level_idc : -1;
    if (e->key_max > 0)
        p->i_keyint_max = e->key_max;
    if (e->key_min > 0)
        p->i_keyint_min = e->key_min;
    p->b_repeat_headers = 1;
    p->b_annexb = 0; /* length-prefixed; the shim writes its own 4-byte start codes */
    p->i_log_level = X264_LOG_NONE;
    apply_rate(e, p);
    if (e->profile >= 0 && e->profile <= 2)
        x264_param_apply_profile(p, profiles[e->profile]);
    e->enc = x264_encoder_open(p);
    return e->enc != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_SolbeMex_X264Native_Encode(JNIEnv *env, jobject obj, jint h,
                                                       jbyteArray data, jint length, jbyteArray result)
{
    enc_t *e = get(h);
    x264_picture_t in, out;
    x264_nal_t *nals = NULL;
    int nnal = 0, i, frame, total = 0;
    int ysize, csize, cap;
    jbyte *src, *dst;
    if (e == NULL || e->enc == NULL)
        return -1;
    ysize = e->width * e->height;
    csize = (e->width / 2) * (e->height / 2);
    if (length < ysize + 2 * csize)
        return -1;
    src = (*env)->GetByteArrayElements(env, data, NULL);
    if (src == NULL)
        return -1;
    x264_picture_init(&in);
    in.img.i_csp = X264_CSP_I420;
    in.img.i_plane = 3;
    in.img.plane[0] = (uint8_t *)src;
    in.img.plane[1] = (uint8_t *)src + ysize;
    in.img.plane[2] = (uint8_t *)src + ysize + csize;
    in.img.i_stride[0] = e->width;
    in.img.i_stride[1] = e->width / 2;
    in.img.i_stride[2] = e->width / 2;
    in.i_pts = e->pts++;
    if (e->force_idr) {
        in.i_type = X264_TYPE_IDR;
        e->force_idr = 0;
    }
    frame = x264_encoder_encode(e->enc, &nals, &nnal, &in, &out);
    (*env)->ReleaseByteArrayElements(env, data, src, JNI_ABORT);
    if (frame <= 0)
        return frame;
    e->last_key = out.b_keyframe;
    cap = (*env)->GetArrayLength(env, result);
    dst = (*env)->GetByteArrayElements(env, result, NULL);
    if (dst == NULL)
        return -1;
    for (i = 0; i < nnal; i++) {
        /* payload starts with a 4-byte length (b_annexb = 0) */
        int len = nals[i].i_payload - 4;
        if (len <= 0 || total + 4 + len > cap)
            continue;
        dst[total] = 0;
        dst[total + 1] = 0;
        dst[total + 2] = 0;
        dst[total + 3] = 1;
        memcpy(dst + total + 4, nals[i].p_payload + 4, len);
        total += 4 + len;
    }
    (*env)->ReleaseByteArrayElements(env, result, dst, 0);
    return total;
}

JNIEXPORT jboolean JNICALL Java_SolbeMex_X264Native_IsKeyFrame(JNIEnv *env, jobject obj, jint h)
{
    enc_t *e = get(h);
    return e != NULL && e->last_key ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_SolbeMex_X264Native_ForceIDRFrame(JNIEnv *env, jobject obj, jint h)
{
    enc_t *e = get(h);
    if (e != NULL)
        e->force_idr = 1;
}

JNIEXPORT jboolean JNICALL Java_SolbeMex_X264Native_Release(JNIEnv *env, jobject obj, jint h)
{
    enc_t *e;
    pthread_mutex_lock(&g_lock);
    e = get(h);
    if (e != NULL) {
        if (e->enc != NULL)
            x264_encoder_close(e->enc);
        memset(e, 0, sizeof(*e));
    }
    pthread_mutex_unlock(&g_lock);
    return e != NULL ? JNI_TRUE : JNI_FALSE;
}

static void reconfig(enc_t *e)
{
    if (e->enc != NULL)
        x264_encoder_reconfig(e->enc, &e->param);
}

JNIEXPORT void JNICALL Java_SolbeMex_X264Native_SetBR(JNIEnv *env, jobject obj, jint h, jint value)
{
    enc_t *e = get(h);
    if (e == NULL || value <= 0)
        return;
    e->bitrate = value;
    apply_rate(e, &e->param);
    reconfig(e);
}

JNIEXPORT void JNICALL Java_SolbeMex_X264Native_SetQP(JNIEnv *env, jobject obj, jint h, jint value)
{
    enc_t *e = get(h);
    if (e == NULL)
        return;
    e->param.rc.i_qp_constant = value;
    reconfig(e);
}

JNIEXPORT void JNICALL Java_SolbeMex_X264Native_SetRF(JNIEnv *env, jobject obj, jint h, jint value)
{
    enc_t *e = get(h);
    if (e == NULL)
        return;
    e->rf = value;
    e->param.rc.f_rf_constant = (float)value;
    reconfig(e);
}

static void set_level(enc_t *e, int level)
{
    if (level < 0)
        level = 0;
    if (level > LEVELS - 1)
        level = LEVELS - 1;
    e->level = level;
    apply_rate(e, &e->param);
    reconfig(e);
}

JNIEXPORT void JNICALL Java_SolbeMex_X264Native_SetLeastBitrateLevel(JNIEnv *env, jobject obj, jint h)
{
    enc_t *e = get(h);
    if (e != NULL)
        set_level(e, 0);
}

JNIEXPORT void JNICALL Java_SolbeMex_X264Native_DeclineBitrateLevel(JNIEnv *env, jobject obj, jint h)
{
    enc_t *e = get(h);
    if (e != NULL)
        set_level(e, e->level - 1);
}

JNIEXPORT void JNICALL Java_SolbeMex_X264Native_UpgradeBitrateLevel(JNIEnv *env, jobject obj, jint h)
{
    enc_t *e = get(h);
    if (e != NULL)
        set_level(e, e->level + 1);
}
