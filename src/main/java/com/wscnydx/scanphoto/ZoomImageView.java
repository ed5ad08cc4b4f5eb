/*
 * Shows one image through a Matrix. fitCenter sets a base scale that fits the image in the view,
 * pinch gestures scale it between that base and four times it, and a drag moves it only while
 * zoomed in. After every scale or drag, keepInBounds shifts the matrix so the image covers the
 * view or sits centred. fitCenter runs again on each layout and each new drawable, which resets
 * any zoom.
 */
package com.wscnydx.scanphoto;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的ImageView；图片先按适应屏幕居中显示
 */
public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
	/**
	 * Upper bound as a multiple of baseScale, not an absolute scale.
	 */
	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float baseScale = 1f;
	private float lastX;
	private float lastY;
	private int lastPointerCount;

	public ZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitCenter();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	private void fitCenter() {
		Drawable d = getDrawable();
		if (matrix == null) {
			// 父类构造中设置图片时字段尚未初始化
			return;
		}
		int w = getWidth();
		int h = getHeight();
		if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// The smaller ratio lets the whole image fit. A 1000x500 image in a 500x500 view gives
		// min(0.5, 1) = 0.5, and the image is then shifted down by (500 - 250) / 2 = 125.
		baseScale = Math.min(w * 1f / dw, h * 1f / dh);
		matrix.reset();
		matrix.postScale(baseScale, baseScale);
		matrix.postTranslate((w - dw * baseScale) / 2, (h - dh * baseScale) / 2);
		setImageMatrix(matrix);
	}

	private float getScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Scaling is always uniform, so the X scale stands for both axes.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (getDrawable() == null) {
			return true;
		}
		float scale = getScale();
		float factor = detector.getScaleFactor();
		// The factor is clamped so that scale * factor lands exactly on a bound. At scale 2 with
		// base 1, a factor of 0.4 would give 0.8, so it becomes 0.5 and the result is 1.
		if (scale * factor < baseScale) {
			factor = baseScale / scale;
		} else if (scale * factor > baseScale * MAX_SCALE) {
			factor = baseScale * MAX_SCALE / scale;
		}
		matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		keepInBounds();
		setImageMatrix(matrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event first, so pinch tracking stays current while this
		// method also handles dragging.
		scaleDetector.onTouchEvent(event);
		int count = event.getPointerCount();
		float x = 0;
		float y = 0;
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		// Dragging follows the average position of all fingers.
		x /= count;
		y /= count;
		// When a finger is added or lifted, the centroid jumps, so the last point is re-anchored
		// to avoid a sudden move.
		if (count != lastPointerCount) {
			lastX = x;
			lastY = y;
		}
		lastPointerCount = count;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (getScale() > baseScale) {
				// 放大时自己处理拖动，不让ViewPager翻页
				getParent().requestDisallowInterceptTouchEvent(true);
				matrix.postTranslate(x - lastX, y - lastY);
				keepInBounds();
				setImageMatrix(matrix);
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared so the first event of the next gesture re-anchors lastX and lastY.
			lastPointerCount = 0;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 图片比控件大时不留空白，比控件小时居中
	 */
	private void keepInBounds() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		int w = getWidth();
		int h = getHeight();
		// When the image is narrower than the view it is centred horizontally. When it is wider, a
		// gap that opened at the left or the right edge is closed.
		if (rect.width() <= w) {
			dx = (w - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < w) {
			dx = w - rect.right;
		}
		if (rect.height() <= h) {
			dy = (h - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < h) {
			dy = h - rect.bottom;
		}
		// This only posts a translate to the matrix; callers still have to call setImageMatrix.
		matrix.postTranslate(dx, dy);
	}
}
