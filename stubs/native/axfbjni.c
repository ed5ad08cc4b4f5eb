/*
 * Stand-in for the native library "axfbjni" (outside code, not in the project), loaded by
 * SolbeMex.NTConverter. It does the real conversion: reinterprets arrays between bytes and
 * 16/32/64-bit integers in the machine's native byte order (little-endian on the platforms the
 * SDK targets), as the Java wrappers expect. Element counts follow the Java side:
 * ByteToIntN fills dst.length elements from src, IntNToByte writes src.length elements to dst.
 */
#include <jni.h>
#include <string.h>

static void copy_to_array(JNIEnv *env, jbyteArray src, void *dst, jsize dst_bytes)
{
    jsize n = (*env)->GetArrayLength(env, src);
    if (n > dst_bytes)
        n = dst_bytes;
    (*env)->GetByteArrayRegion(env, src, 0, n, (jbyte *)dst);
}

#define BYTE_TO(NAME, JTYPE, JARR, GETELEM, RELELEM)                                        \
JNIEXPORT void JNICALL Java_SolbeMex_NTConverter_##NAME(JNIEnv *env, jclass cls,           \
                                                        jbyteArray src, JARR dst)          \
{                                                                                           \
    jsize count = (*env)->GetArrayLength(env, dst);                                         \
    JTYPE *d = (*env)->GETELEM(env, dst, NULL);                                             \
    if (d == NULL)                                                                          \
        return;                                                                             \
    copy_to_array(env, src, d, count * (jsize)sizeof(JTYPE));                               \
    (*env)->RELELEM(env, dst, d, 0);                                                        \
}

#define TO_BYTE(NAME, JTYPE, JARR, GETELEM, RELELEM)                                        \
JNIEXPORT void JNICALL Java_SolbeMex_NTConverter_##NAME(JNIEnv *env, jclass cls,           \
                                                        JARR src, jbyteArray dst)          \
{                                                                                           \
    jsize bytes = (*env)->GetArrayLength(env, src) * (jsize)sizeof(JTYPE);                  \
    jsize cap = (*env)->GetArrayLength(env, dst);                                           \
    JTYPE *s = (*env)->GETELEM(env, src, NULL);                                             \
    if (s == NULL)                                                                          \
        return;                                                                             \
    (*env)->SetByteArrayRegion(env, dst, 0, bytes < cap ? bytes : cap, (const jbyte *)s);   \
    (*env)->RELELEM(env, src, s, JNI_ABORT);                                                \
}

BYTE_TO(ByteToInt16, jshort, jshortArray, GetShortArrayElements, ReleaseShortArrayElements)
BYTE_TO(ByteToInt32, jint, jintArray, GetIntArrayElements, ReleaseIntArrayElements)
BYTE_TO(ByteToInt64, jlong, jlongArray, GetLongArrayElements, ReleaseLongArrayElements)
TO_BYTE(Int16ToByte, jshort, jshortArray, GetShortArrayElements, ReleaseShortArrayElements)
TO_BYTE(Int32ToByte, jint, jintArray, GetIntArrayElements, ReleaseIntArrayElements)
TO_BYTE(Int64ToByte, jlong, jlongArray, GetLongArrayElements, ReleaseLongArrayElements)
