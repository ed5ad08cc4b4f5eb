/*
 * Zoomable image view that draws crop rectangles (HighlightView) over its image and lets the user
 * edit them. Pans and zooms from the base class are copied into each highlight's matrix, so the
 * boxes stay attached to the image, and onDraw paints them after the image. A touch-down picks a
 * highlight, moves resize or drag it while panning to keep it visible, and touch-up zooms toward
 * it. Touches are ignored once the owning CropImage has started saving; cropActivity must
 * therefore be a CropImage.
 */
package com.welsaro.user.ui.headImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 一个可以缩放显示图片并且绘制区域框方便选择裁切的缩放图片视图
 */
class CropImageView extends ZoomableImageView {

    /**
     * 裁切活动
     */
    Context cropActivity;

    /**
     * 保存当前所需绘制的框
     */
    ArrayList<HighlightView> highlights = new ArrayList<HighlightView>();

    /**
     * 保存当前移动焦点的区域框
     */
    HighlightView activeHighlight = null;

    /**
     * 保存触摸时对应模式
     */
    int modifyMode;

    /**
     * 触摸坐标X
     */
    float touchX;

    /**
     * 触摸坐标Y
     */
    float touchY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Pans so the highlight's screen rectangle lies inside the view bounds. An overflow on the
     * left or top takes precedence over one on the right or bottom; for example, a left edge at
     * -20 with getLeft() 0 pans by +20.
     */
    private void keepHighlightInView(HighlightView r) {

        final Rect visibleRect = r.drawRect;

        int dx = Math.max(0, getLeft() - visibleRect.left);
        int dx1 = Math.min(0, getRight() - visibleRect.right);

        int dy = Math.max(0, getTop() - visibleRect.top);
        int dy1 = Math.min(0, getBottom() - visibleRect.bottom);

        if (dx == 0)
            dx = dx1;

        if (dy == 0)
            dy = dy1;

        if (dx != 0 || dy != 0) {
            panBy(dx, dy);
        }
    }

    /**
     * Zooms so the highlight fills about 60% of the view, never below scale 1. Example: a 600x800
     * view and a 200x200 box give sx 1.8 and sy 2.4, so 1.8 at scale 1; a change of (1.8-1)/1.8 =
     * 0.44 exceeds 0.1 and animates over 300 ms.
     */
    private void zoomToHighlight(HighlightView r) {

        final Rect visibleRect = r.drawRect;

        float width = visibleRect.width();
        float height = visibleRect.height();

        float sx = (getWidth() / width) * 0.6F;
        float sy = (getHeight() / height) * 0.6F;
        float scale = Math.min(sx, sy);

        scale = Math.max(1F, scale * getScale());

        if (Math.abs(scale - getScale()) / scale > 0.1) {
            // The box centre is in image coordinates, so it is mapped through the image matrix to
            // get the screen point to zoom around.
            final float[] coordinates = new float[] { (float) r.cropRect.centerX(), (float) r.cropRect.centerY() };
            getImageMatrix().mapPoints(coordinates);

            zoomToAnimated(scale, coordinates[0], coordinates[1], 300F);
        }

        keepHighlightInView(r);
    }

    /**
     * Each highlight's matrix gets the same shift as the image, so the boxes move with it.
     */
    @Override
    protected void postTranslate(float deltaX, float deltaY) {

        super.postTranslate(deltaX, deltaY);

        for (int i = 0; i < highlights.size(); i++) {
            HighlightView highlightView = highlights.get(i);
            highlightView.matrix.postTranslate(deltaX, deltaY);
            highlightView.invalidate();
        }
    }

    /**
     * After a zoom the image matrix is copied whole into each highlight instead of being composed.
     */
    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);

        for (HighlightView hv : highlights) {
            hv.matrix.set(getImageMatrix());
            hv.invalidate();
        }
    }

    public void addHighlight(HighlightView hv) {
        highlights.add(hv);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < highlights.size(); i++) {
            highlights.get(i).draw(canvas);
        }
    }

    /**
     * After a layout pass the matrices are synced again, and a focused highlight is brought into
     * view; this is skipped while no bitmap is shown.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        if (bitmapDisplayed.getBitmap() != null) {
            for (HighlightView hv : highlights) {
                hv.matrix.set(getImageMatrix());
                hv.invalidate();
                if (hv.focused) {
                    zoomToHighlight(hv);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means the rest of the gesture is not delivered to this view.
        if (((CropImage) cropActivity).cropping)
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first highlight in list order that reports a hit takes the gesture.
                for (int i = 0; i < highlights.size(); i++) {
                    HighlightView hv = highlights.get(i);
                    int edge = hv.getHit(event.getX(), event.getY());
                    // 1: the touch missed this highlight
                    if (edge != 1) {
                        modifyMode = edge;
                        activeHighlight = hv;
                        touchX = event.getX();
                        touchY = event.getY();
                        // 32: the touch is inside the highlight, so it is moved
                        activeHighlight.setMode((modifyMode == 32) ? HighlightView.ModifyMode.Move
                                : HighlightView.ModifyMode.Grow);
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (activeHighlight != null) {
                    zoomToHighlight(activeHighlight);
                    activeHighlight.setMode(HighlightView.ModifyMode.None);
                }
                activeHighlight = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeHighlight != null) {

                    // The deltas are measured from the previous event, and the touch point is
                    // updated after each one so motion is applied incrementally.
                    activeHighlight.handleMotion(modifyMode, event.getX()
                            - touchX, event.getY() - touchY);
                    touchX = event.getX();
                    touchY = event.getY();
                    keepHighlightInView(activeHighlight);
                }
                break;
        }
        // Touch-up always re-centres the image; during a move this happens only at scale 1.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                center(true, true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScale() == 1F) {
                    center(true, true);
                }
                break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }
}
