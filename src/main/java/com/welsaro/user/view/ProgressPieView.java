/*
 * Draws a round progress indicator. onDraw fits a square disc in the middle of the view, fills it
 * with a translucent dark colour, paints a lighter slice from twelve o'clock clockwise for
 * progress over max, and writes the percentage in white at the centre; the two setters only store
 * a value and schedule a redraw.
 */
package com.welsaro.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress: a pie slice of progress/max over a pale disc, with the percentage in the middle.
 */
public class ProgressPieView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;

	public ProgressPieView(Context context) {
		this(context, null);
	}

	public ProgressPieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		paint.setColor(0x55000000);
		canvas.drawOval(oval, paint);
		paint.setColor(0xaaffffff);
		// Progress above max is capped, so the slice never passes a full turn, and a max of zero
		// or less draws no slice instead of dividing by zero; e.g. progress 30 of max 120 sweeps
		// 360 * 30 / 120 = 90 degrees.
		float sweep = max > 0 ? 360f * Math.min(progress, max) / max : 0;
		canvas.drawArc(oval, -90, sweep, true, paint);
		paint.setColor(0xffffffff);
		paint.setTextSize(size / 4);
		// Integer division truncates, so 2 of 3 shows 66%.
		int percent = max > 0 ? progress * 100 / max : 0;
		// ascent is negative, so subtracting half of ascent plus descent moves the baseline down
		// until the glyphs sit centred on the disc.
		canvas.drawText(percent + "%", oval.centerX(), oval.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
