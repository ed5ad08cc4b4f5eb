/*
 * setup() must run first, since it fills matrix, cropRect and the paints. Touch code asks getHit
 * for a hit code, then handleMotion turns screen drags into image-pixel moves or growth. After
 * each change the box is clamped inside imageRect, drawRect is recomputed and the owning view is
 * invalidated; draw only reads drawRect.
 */
package com.welsaro.user.ui.headImage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

/**
 * The crop box drawn over the image. cropRect is in image coordinates, drawRect the same box on
 * screen (through matrix). getHit answers 1 for a miss, 32 for inside (move), else the touched
 * edges: 2 left, 4 right, 8 top, 16 bottom.
 */
class HighlightView {

    /**
     * Bit flags. Edge values combine, so 10 means left plus top for a corner grab.
     */
    static final int GROW_NONE = 1;
    static final int GROW_LEFT_EDGE = 2;
    static final int GROW_RIGHT_EDGE = 4;
    static final int GROW_TOP_EDGE = 8;
    static final int GROW_BOTTOM_EDGE = 16;
    static final int MOVE = 32;

    enum ModifyMode {None, Move, Grow}

    private final View view;
    /**
     * Only stored here; setMode redraws the view when the value changes.
     */
    private ModifyMode mode = ModifyMode.None;
    Rect drawRect;
    RectF cropRect;
    Matrix matrix;
    boolean focused;
    private RectF imageRect;
    private boolean maintainAspectRatio;
    private float initialAspectRatio;
    private final Paint focusPaint = new Paint();
    private final Paint outlinePaint = new Paint();

    HighlightView(View view) {
        this.view = view;
    }

    void setup(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        // The matrix is copied, so later changes to the caller's matrix do not move the box;
        // invalidate() is the way to refresh drawRect.
        this.matrix = new Matrix(m);
        // cropRect is kept by reference, so moves and growth change the caller's RectF.
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspectRatio = maintainAspectRatio;
        // The aspect ratio is fixed at setup, and growBy keeps it while maintainAspectRatio is
        // set.
        this.initialAspectRatio = cropRect.width() / cropRect.height();
        this.drawRect = computeLayout();
        focusPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
    }

    void setMode(ModifyMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /** Dims everything outside the box when focused and outlines the box. */
    void draw(Canvas canvas) {
        Path path = new Path();
        path.addRect(new RectF(drawRect), Path.Direction.CW);
        if (focused) {
            Rect viewDrawingRect = new Rect();
            view.getDrawingRect(viewDrawingRect);
            canvas.save();
            // Both branches clip the box out, so only the area around it is dimmed. save/restore
            // keeps the outline unclipped.
            if (Build.VERSION.SDK_INT >= 26) {
                canvas.clipOutPath(path);
            } else {
                canvas.clipPath(path, android.graphics.Region.Op.DIFFERENCE);
            }
            canvas.drawRect(viewDrawingRect, focusPaint);
            canvas.restore();
            outlinePaint.setColor(0xFFFF8A00);
        } else {
            outlinePaint.setColor(Color.BLACK);
        }
        canvas.drawPath(path, outlinePaint);
    }

    int getHit(float x, float y) {
        // Example with the box at screen 100..300 on both axes: (110, 200) is within 20 of the
        // left edge and gives 2; (105, 105) gives 2|8 = 10; (200, 200) gives 32; (400, 400) gives
        // 1.
        Rect r = computeLayout();
        final float hysteresis = 20F;
        int hit = GROW_NONE;
        boolean verticalCheck = (y >= r.top - hysteresis) && (y < r.bottom + hysteresis);
        boolean horizontalCheck = (x >= r.left - hysteresis) && (x < r.right + hysteresis);
        if ((Math.abs(r.left - x) < hysteresis) && verticalCheck) {
            hit |= GROW_LEFT_EDGE;
        }
        if ((Math.abs(r.right - x) < hysteresis) && verticalCheck) {
            hit |= GROW_RIGHT_EDGE;
        }
        if ((Math.abs(r.top - y) < hysteresis) && horizontalCheck) {
            hit |= GROW_TOP_EDGE;
        }
        if ((Math.abs(r.bottom - y) < hysteresis) && horizontalCheck) {
            hit |= GROW_BOTTOM_EDGE;
        }
        // Clears the GROW_NONE bit once any edge has matched.
        if (hit != GROW_NONE) {
            hit &= ~GROW_NONE;
        } else if (r.contains((int) x, (int) y)) {
            hit = MOVE;
        }
        return hit;
    }

    /** dx and dy are screen pixels; they are turned into image pixels here. */
    void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        if (edge == GROW_NONE) {
            return;
        }
        // Example: a box 200 image pixels wide drawn 400 screen pixels wide gives a scale of 0.5,
        // so a 10-pixel drag changes the box by 5 image pixels.
        float xScale = cropRect.width() / r.width();
        float yScale = cropRect.height() / r.height();
        if (edge == MOVE) {
            moveBy(dx * xScale, dy * yScale);
        } else {
            if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
                dx = 0;
            }
            if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
                dy = 0;
            }
            // Dragging the left or top edge outward gives a negative delta, so the sign is flipped
            // to make that mean growth.
            growBy((((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * dx * xScale,
                    (((edge & GROW_TOP_EDGE) != 0) ? -1 : 1) * dy * yScale);
        }
    }

    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // The box is first pushed right or down if it passed the left or top edge of the image,
        // then left or up if it passed the right or bottom edge.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        view.invalidate();
    }

    private void growBy(float dx, float dy) {
        if (maintainAspectRatio) {
            if (dx != 0) {
                dy = dx / initialAspectRatio;
            } else if (dy != 0) {
                dx = dy * initialAspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        // The growth is applied to both sides. Example: an image 300 wide and a box 280 wide with
        // dx 20 would reach 320, so dx becomes (300 - 280) / 2 = 10.
        if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2F;
            if (maintainAspectRatio) {
                dy = dx / initialAspectRatio;
            }
        }
        if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2F;
            if (maintainAspectRatio) {
                dx = dy * initialAspectRatio;
            }
        }
        // A negative inset widens the box by dx on each side, so the width changes by twice dx.
        r.inset(-dx, -dy);
        // The box never gets smaller than 25 image pixels across.
        float widthCap = 25F;
        if (r.width() < widthCap) {
            r.inset(-(widthCap - r.width()) / 2F, 0F);
        }
        // With a fixed aspect ratio, the minimum height follows from the 25-pixel minimum width.
        float heightCap = maintainAspectRatio ? (widthCap / initialAspectRatio) : widthCap;
        if (r.height() < heightCap) {
            r.inset(0F, -(heightCap - r.height()) / 2F);
        }
        // The size already fits inside the image, so one shift per axis brings the box back
        // inside.
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0F);
        }
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, -(r.bottom - imageRect.bottom));
        }
        cropRect.set(r);
        drawRect = computeLayout();
        view.invalidate();
    }

    /** The box in image pixels. */
    Rect getCropRect() {
        // Truncates each float edge toward zero.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        // Rounds the mapped edges to whole screen pixels.
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    void invalidate() {
        // Only refreshes the cached drawRect; it does not ask the view to redraw.
        drawRect = computeLayout();
    }
}
