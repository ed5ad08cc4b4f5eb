#!/bin/sh
# Builds the native-library stand-ins (stubs/native/<lib>.c) into target/native/lib<lib>.so for
# this machine's processor; the run finds them through java.library.path=target/native.
#   axfbjni      - byte/short/int/long array conversion (SolbeMex.NTConverter)
#   x264_android - H.264 encoder shim over Debian's libx264 (SolbeMex.X264Native)
#   axaac        - AAC encoder/decoder shim over Debian's libavcodec (SolbeMex.Codec.AAC.*)
# Needs gcc, a JDK, libx264-dev and libavcodec-dev.
set -e
cd "$(dirname "$0")/../.."
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
OUT=target/native
mkdir -p "$OUT"
CFLAGS="-shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux"
AVINC=$(pkg-config --cflags libavcodec 2>/dev/null || true)
gcc $CFLAGS -o "$OUT/libaxfbjni.so" stubs/native/axfbjni.c
gcc $CFLAGS -o "$OUT/libx264_android.so" stubs/native/x264_android.c -lx264 -lpthread
gcc $CFLAGS $AVINC -o "$OUT/libaxaac.so" stubs/native/axaac.c -lavcodec -lavutil
echo "native stand-ins built in $OUT"
