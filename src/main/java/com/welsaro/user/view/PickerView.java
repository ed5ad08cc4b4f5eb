/*
 * Vertical wheel picker that draws a list of strings around a centre item, larger and more opaque
 * near the middle. Dragging changes scrollOffset. Once the offset passes half an item spacing, the
 * list is rotated one place and the offset shifted back, so selectedIndex stays fixed while items
 * move past. On release, a ScrollTask posts a message to PickerScrollHandler every 10 ms through
 * the Timer. Text sizes come from the measured height, and nothing is drawn before onMeasure.
 */
package com.welsaro.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
	public static interface OnSelectListener{
		void onItemSelected(String item);
	}

	private OnSelectListener listener;
	private List<String> items;

	private float maxTextSize = 80;
	private float minTextSize = 40;
	private float maxAlpha = 255;
	private float minAlpha = 120;

	private Paint centerPaint;
	private Paint otherPaint;

	private int viewWidth;
	private int viewHeight;

	/**
	 * Alpha bits are zero here; drawItem's setAlpha supplies the alpha before each draw.
	 */
	private int textColor = 0x333333;
	private int unselectedColor = 0x666666;

	private int selectedIndex;
	/**
	 * Vertical shift of all items in pixels, positive downward; onTouchMove keeps it within about
	 * half an item spacing.
	 */
	float scrollOffset = 0;
	private float lastY;

	private Timer timer;
	ScrollTask scrollTask;

	private boolean measured = false;
	Handler handler = new PickerScrollHandler(this);

	private boolean canScroll = true;

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	private float computeScale(float total, float offset)
	{
		// Falls off with the square of offset/total and is clamped at 0. An offset of half the
		// total gives 0.75, and an offset at or beyond the total gives 0.
		float scale = (float) (1 - Math.pow(offset / total, 2));
		return scale < 0 ? 0 : scale;
	}

	final void notifySelected() {
		if(listener != null)
			listener.onItemSelected(items.get(selectedIndex));
	}

	private void drawMain(Canvas canvas) {
		// The total is a quarter of the view height. With height 700, the total is 175, and at
		// offset 0 the scale is 1, giving size 100 and alpha 255.
		float scale = computeScale(viewHeight / 4.0F, scrollOffset);
		float size = minTextSize + (maxTextSize - minTextSize) * scale;
		centerPaint.setTextSize(size);
		int alpha = (int) (minAlpha + ((maxAlpha - minAlpha) * scale));
		centerPaint.setAlpha(alpha);//调整透视度
		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + scrollOffset);
		Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
		// Subtracting half of top plus bottom (top is negative) puts the glyph's vertical centre
		// on y.
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top
				/ 2.0));
		// An empty list throws here and the exception is only printed; both loops below then draw
		// nothing.
		try {
			canvas.drawText(items.get(selectedIndex), x, baseline, centerPaint);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Every item above and then below is drawn, not just the visible ones; far items get scale
		// 0, so minimum size and alpha.
		int i = 1;
		while ((selectedIndex - i) >= 0) {
			drawItem(canvas, i, -1);
			i++;
		}
		i = 1;
		while ((selectedIndex + i) < items.size()) {
			drawItem(canvas, i, 1);
			i++;
		}
	}

	private void drawItem(Canvas canvas, int count, int factor) {
		// The spacing is 2.8 × minTextSize per step, plus the signed scrollOffset. With
		// minTextSize 45, count 1, factor -1 and scrollOffset 10, the offset is 126 - 10 = 116,
		// drawn 116 above the centre.
		float offset = minTextSize * 1.4f * 2 * count + factor * scrollOffset;
		float scale = computeScale(viewHeight / 4.0F, offset);
		float size = minTextSize + (maxTextSize - minTextSize) * scale;

		otherPaint.setTextSize(size);
		int alpha = (int) (minAlpha
				+ ((maxAlpha - minAlpha) * scale));
		otherPaint.setAlpha(alpha);

		float d = offset * factor;
		float y = (float) (viewHeight / 2.0 + d);
		Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
		float baseline = (float) (y - (fmi.top/2.0 + fmi.bottom/2.0 ));
		canvas.drawText(items.get(selectedIndex + factor *count),
				(float) (viewWidth / 2.0), baseline, otherPaint);
	}

	private void onTouchDown(MotionEvent event) {
		// A new touch cancels any running settle task.
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}

		lastY = event.getY();
	}

	private void rotateUp() {
		// Moves the head to the end, so the item below the centre becomes the one at
		// selectedIndex.
		String head = items.get(0);
		items.remove(0);
		items.add(head);
	}

	private void onTouchMove(MotionEvent event) {
		float y = event.getY();
		float deltaY = y - lastY;
		scrollOffset += deltaY;

		// The threshold is half the spacing. With minTextSize 45 the spacing is 126, so dragging
		// down past 63 moves the last item to the front, and an offset of 70 becomes -56.
		if (scrollOffset > 1.4f * minTextSize * 2 / 2) {
			rotateDown();
			scrollOffset -= 1.4f * minTextSize * 2;
		} else if (scrollOffset < -1.4f * minTextSize * 2 / 2) {
			rotateUp();
			scrollOffset += 1.4f * minTextSize * 2;
		}

		lastY = event.getY();
		invalidate();
	}

	private void rotateDown() {
		String tail = items.get(items.size() - 1);
		items.remove(items.size() - 1);
		items.add(0, tail);
	}

	private void onTouchUp(MotionEvent event) {
		// A near-zero offset snaps to 0 without starting a task.
		if(Math.abs(scrollOffset) < 0.0001)
			scrollOffset = 0;
		else {
			if(scrollTask != null) {
				scrollTask.cancel();
				scrollTask = null;
			}

			// Any earlier task is cancelled first, so only one task posts messages at a time.
			scrollTask = new ScrollTask(handler);
			timer.schedule(scrollTask, 0, 10);
		}
	}

	private void init() {
		timer = new Timer();
		items = new ArrayList<String>();
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setStyle(Paint.Style.FILL);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		otherPaint.setStyle(Paint.Style.FILL);
		otherPaint.setTextAlign(Paint.Align.CENTER);
		otherPaint.setColor(textColor);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While scrolling is disabled, every touch is refused and none reaches onTouchEvent.
		return canScroll ? super.dispatchTouchEvent(ev) : false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onDetachedFromWindow cancels and drops the timer, and a cancelled java.util.Timer cannot
		// schedule again, so a new one is made here.
		if (timer == null)
			timer = new Timer();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		scrollTask = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (measured) drawMain(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// 按照View的高度计算字体大小
		maxTextSize = viewHeight / 7.0F;
		minTextSize = maxTextSize / 2.2f;
		measured = true;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()){
			case MotionEvent.ACTION_DOWN:
				onTouchDown(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				onTouchUp(event);
				break;
			case MotionEvent.ACTION_MOVE:
				onTouchMove(event);
				break;
		}
		// Every event is consumed so the view keeps receiving the rest of the gesture.
		return true;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	/**
	 * 设置数据
	 *
	 */
	public void setData(List<String> items) {
		// The caller's list itself is kept, so the rotations reorder it too.
		this.items = items;
		// Starts a quarter into the list by integer division; for example, 12 items give index 3.
		selectedIndex = items.size() / 4;
		invalidate();
	}
	/**
	 * 选中某项
	 *
	 */
	public void setSelected(int selected) {
		selectedIndex = selected;
		// Rotates the list until the chosen item sits at size/2, with selectedIndex following it.
		// For size 10 and selected 8, the distance is -3: three rotateUp calls leave selectedIndex
		// 5, holding the former item 8.
		int distance = items.size() / 2 - selectedIndex;
		if (distance < 0)
		{
			for (int i = 0; i < -distance; i++) {
				rotateUp();
				selectedIndex--;
			}
		}
		else if (distance > 0)
		{
			for (int i = 0; i < distance; i++) {
				rotateDown();
				selectedIndex++;
			}
		}

		invalidate();
	}

	/**
	 * The first entry equal to the argument is selected; if none matches, the selection is left
	 * unchanged.
	 */
	public void setSelected(String selected) {
		for (int i = 0; i < items.size(); i++){
			if (items.get(i).equals(selected)) {
				setSelected(i);
				break;
			}
		}
	}

	public void setOnSelectListener(OnSelectListener listener){
		this.listener = listener;
	}

	class ScrollTask extends TimerTask {

		Handler handler;
		public ScrollTask(Handler handler){
			this.handler = handler;
		}
		@Override
		public void run() {
			// Posts an empty message on each tick; the handler does the work on its own thread.
			handler.sendMessage(handler.obtainMessage());
		}

	}
}
