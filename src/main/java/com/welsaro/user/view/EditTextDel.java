/*
 * Text field that shows a clear icon at its right edge while it holds text, and empties itself
 * when a touch ends over that edge. init registers a ClearTextWatcher and sets the icon for the
 * initial text. onTouchEvent does the hit test on every release and then lets EditText handle the
 * event as usual.
 */
package com.welsaro.user.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import com.welsaro.user.R;

public class EditTextDel extends EditText {

	private Drawable clearDrawable,grayClearDrawable;
	private Context context;
	private boolean hasText = false;

	public EditTextDel(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public EditTextDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public EditTextDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		grayClearDrawable = context.getResources().getDrawable(R.drawable.edittext_delete_gray);
		clearDrawable = context.getResources().getDrawable(R.drawable.edittext_delete);

		this.addTextChangedListener(new ClearTextWatcher(this));
		updateClearIcon();
	}

	/**
	 *  清空图标
	 */
	final void updateClearIcon() {
		// Empty text removes all compound drawables; any other length puts clearDrawable on the
		// right. For example, typing one character shows it and deleting that character hides it.
		if (this.length()<1) {
			hasText = false;
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}else {
			hasText =true;
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clearDrawable != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int eventX = (int) event.getRawX();
				int eventY = (int) event.getRawY();
				Log.e("EditTextWithDel", "eventX = " + eventX + "; eventY = " + eventY);
				Rect rect = new Rect();
				getGlobalVisibleRect(rect);
				// The hit area is the right-most 50 pixels of the visible rectangle, at its full
				// height. For a view spanning x 100 to 400, a release between x 350 and 400 clears
				// the text.
				rect.left = rect.right - 50;
				if (rect.contains(eventX, eventY))
					setText("");
			}
		}

		// The event still reaches EditText after a clear, so its own focus and cursor handling
		// run.
		return super.onTouchEvent(event);
	}
}
