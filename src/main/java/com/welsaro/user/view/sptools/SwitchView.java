/*
 * Draws a pill-shaped toggle measured to 52x30 dp unless the parent sets otherwise. A click flips
 * the state, redraws and tells the listener before the usual click handling, while setChecked only
 * changes what is drawn and tells no one.
 */
package com.welsaro.user.view.sptools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off toggle: a rounded track (green when on) with a round knob. A tap flips it and tells the
 * listener; setChecked only changes what is shown.
 */
public class SwitchView extends View {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(View view, boolean isChecked);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean checked;
	private OnCheckedChangeListener listener;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Being clickable makes the View's own touch handling turn a tap into performClick.
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
		// The super call still runs any OnClickListener and sends the accessibility click event.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		setMeasuredDimension(resolveSize((int) (52 * dp), widthMeasureSpec),
				resolveSize((int) (30 * dp), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A radius of half the height gives semicircular ends; the knob sits one radius in from
		// the left or right, 2 px smaller to leave a rim. E.g. at density 2 the view is 104x60 px,
		// the knob centre is at x 30 or 74 with radius 28.
		float radius = getHeight() / 2f;
		track.set(0, 0, getWidth(), getHeight());
		paint.setColor(checked ? 0xff4cd964 : 0xffcccccc);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(0xffffffff);
		float knobX = checked ? getWidth() - radius : radius;
		canvas.drawCircle(knobX, radius, radius - 2, paint);
	}
}
