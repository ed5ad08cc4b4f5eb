/*
 * Converts one frame from YUV420P, NV12, NV21 or ARGB into an I420 frame of a possibly different
 * size by nearest-neighbour sampling. The constructor checks both formats and builds two lookup
 * tables that map each destination column and row to a source column and row. ColorTransform reads
 * through those tables for every frame, so one instance serves every frame of one geometry. Luma
 * is sampled per destination pixel; chroma is either computed from RGB at even destination
 * coordinates or copied from the source's half-resolution chroma planes.
 */
package SolbeMex.Codec.FFCodec;

import SolbeMex.Utility.RuntimeExceptionEx;

/**
 * 像素格式转换与缩放（最近邻取样）。
 * 格式编号沿用 FFmpeg 的 PixelFormat：0 YUV420P，25 NV12，26 NV21，27 ARGB。
 * 目标格式支持 0 YUV420P（I420）。
 */
public class FFScale {
    public static final int PIX_FMT_YUV420P = 0;
    public static final int PIX_FMT_NV12 = 25;
    public static final int PIX_FMT_NV21 = 26;
    public static final int PIX_FMT_ARGB = 27;

    private final int _srcW, _srcH, _srcFmt, _srcBpp;
    private final int _dstW, _dstH, _dstFmt, _dstBpp;
    /**
     * _xMap[x] and _yMap[y] hold the source column and row sampled for destination column x and
     * row y; both are fixed at construction.
     */
    private final int[] _xMap, _yMap;

    public FFScale(int srcWidth, int srcHeight, int srcPixFmt, int srcBpp,
                   int dstWidth, int dstHeight, int dstPixFmt, int dstBpp) {
        if (srcPixFmt != PIX_FMT_YUV420P && srcPixFmt != PIX_FMT_NV12 && srcPixFmt != PIX_FMT_NV21 && srcPixFmt != PIX_FMT_ARGB)
            throw RuntimeExceptionEx.Create("unsupported source pixel format " + srcPixFmt);
        if (dstPixFmt != PIX_FMT_YUV420P)
            throw RuntimeExceptionEx.Create("unsupported target pixel format " + dstPixFmt);
        _srcW = srcWidth;
        _srcH = srcHeight;
        _srcFmt = srcPixFmt;
        _srcBpp = srcBpp;
        _dstW = dstWidth;
        _dstH = dstHeight;
        _dstFmt = dstPixFmt;
        _dstBpp = dstBpp;
        _xMap = new int[_dstW];
        _yMap = new int[_dstH];
        for (int x = 0; x < _dstW; x++)
            _xMap[x] = (int) ((long) x * _srcW / _dstW);
        for (int y = 0; y < _dstH; y++)
            _yMap[y] = (int) ((long) y * _srcH / _dstH);
    }

    /**
     * 转换一帧，返回目标格式的新数组（I420 大小 dstW*dstH*dstBpp/8）
     */
    public byte[] ColorTransform(byte[] src) {
        int srcSize = _srcW * _srcH * _srcBpp / 8;
        if (src == null || src.length < srcSize)
            throw RuntimeExceptionEx.Create("source frame too small");
        int ySize = _dstW * _dstH;
        // Chroma plane sizes round up, so an odd width of 5 gives 3 chroma columns.
        int cw = (_dstW + 1) / 2, ch = (_dstH + 1) / 2;
        // The buffer always holds Y plus both quarter-size chroma planes; the bpp-based size is
        // used only when it is larger.
        byte[] dst = new byte[Math.max(_dstW * _dstH * _dstBpp / 8, ySize + 2 * cw * ch)];
        // I420 order: the U plane follows the luma plane and the V plane follows U.
        int uOff = ySize, vOff = ySize + cw * ch;

        if (_srcFmt == PIX_FMT_ARGB) {
            for (int y = 0; y < _dstH; y++) {
                int row = _yMap[y] * _srcW;
                for (int x = 0; x < _dstW; x++) {
                    // Each ARGB pixel takes 4 bytes with alpha first, so red, green and blue sit
                    // at offsets 1, 2 and 3.
                    int p = (row + _xMap[x]) * 4;
                    int r = src[p + 1] & 0xFF, g = src[p + 2] & 0xFF, b = src[p + 3] & 0xFF;
                    // Integer BT.601 limited-range luma; e.g. white (255,255,255) gives
                    // ((220*255+128)>>8)+16 = 219+16 = 235.
                    dst[y * _dstW + x] = (byte) clip(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                    // Chroma comes only from the top-left pixel of each 2x2 block, not from an
                    // average of the block.
                    if ((y & 1) == 0 && (x & 1) == 0) {
                        int ci = (y / 2) * cw + x / 2;
                        dst[uOff + ci] = (byte) clip(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                        dst[vOff + ci] = (byte) clip(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    }
                }
            }
            return dst;
        }

        // 亮度
        for (int y = 0; y < _dstH; y++) {
            int row = _yMap[y] * _srcW;
            int drow = y * _dstW;
            for (int x = 0; x < _dstW; x++)
                dst[drow + x] = src[row + _xMap[x]];
        }
        // 色度
        int srcYSize = _srcW * _srcH;
        int scw = (_srcW + 1) / 2, sch = (_srcH + 1) / 2;
        for (int y = 0; y < ch; y++) {
            // Each chroma row uses the source row of the matching even destination row, halved to
            // a chroma row and clamped to the last one; e.g. dstH=5 gives ch=3, and y=2 reads
            // destination row 4.
            int sy = Math.min(_yMap[Math.min(y * 2, _dstH - 1)] / 2, sch - 1);
            for (int x = 0; x < cw; x++) {
                int sx = Math.min(_xMap[Math.min(x * 2, _dstW - 1)] / 2, scw - 1);
                byte u, v;
                if (_srcFmt == PIX_FMT_YUV420P) {
                    // Planar source: U starts right after the srcW*srcH luma bytes, and V follows
                    // a U plane of scw*sch bytes.
                    u = src[srcYSize + sy * scw + sx];
                    v = src[srcYSize + scw * sch + sy * scw + sx];
                } else {
                    // Semi-planar source: one interleaved chroma plane with srcW bytes per row and
                    // two bytes per chroma sample.
                    int p = srcYSize + sy * _srcW + sx * 2;
                    if (_srcFmt == PIX_FMT_NV21) {
                        // NV21 stores V before U, whereas NV12 stores U first.
                        v = src[p];
                        u = src[p + 1];
                    } else {
                        u = src[p];
                        v = src[p + 1];
                    }
                }
                dst[uOff + y * cw + x] = u;
                dst[vOff + y * cw + x] = v;
            }
        }
        return dst;
    }

    private static int clip(int v) {
        // Clamps the colour formulas to the 0..255 byte range.
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
