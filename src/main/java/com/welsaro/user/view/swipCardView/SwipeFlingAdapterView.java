/*
 * Lays out up to four adapter items as centred cards, item 0 on top, and handles touches on the
 * top card. A drag beyond the touch slop moves and tilts the card and reports its offset; on
 * release it flies off sideways or animates home. While a card flies, layout and touches are
 * suspended; when the animation ends the listener is asked to drop item 0 and told the exit side,
 * and a new layout rebuilds the stack from the adapter. Any adapter data change also rebuilds the
 * stack.
 */
package com.welsaro.user.view.swipCardView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards from the adapter, item 0 on top. The top card follows the finger; let go past
 * a quarter of the width it flies out and the listener is told, otherwise it returns. A tap on
 * the top card is reported to the SwipeItemClickListener.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

	public interface SwipeFlingListener {
		/** The top card has been flung away: the adapter should drop (or move back) item 0. */
		void removeFirstObjectInAdapter();

		/** The card with this item left to the left. */
		void onLeftCardExit(Object dataObject);

		/** The card with this item left to the right. */
		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		/** Offset of the dragged top card from its place, in pixels. */
		void onScroll(float offsetX, float offsetY);
	}

	public interface SwipeItemClickListener {
		void onItemClick(MotionEvent event, View view, Object dataObject);
	}

	/**
	 * Only this many cards exist as views at once.
	 */
	private static final int MAX_VISIBLE = 4;

	private Adapter adapter;
	/**
	 * Any data change requests layout because onLayout rebuilds the whole stack.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};
	private SwipeFlingListener flingListener;
	private SwipeItemClickListener clickListener;
	/**
	 * When false, taps are still reported but the card cannot be dragged.
	 */
	private boolean needSwipe = true;
	private final int touchSlop;
	private View topCard;
	private float downX;
	private float downY;
	private boolean dragging;
	/**
	 * Set while a card animates off; it blocks both relayout and touches.
	 */
	private boolean flying;

	public SwipeFlingAdapterView(Context context) {
		this(context, null);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The old adapter is unregistered so its changes stop triggering layouts here.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return topCard;
	}

	@Override
	public void setSelection(int position) {
		throw new UnsupportedOperationException("The top card is always item 0");
	}

	public void setFlingListener(SwipeFlingListener listener) {
		flingListener = listener;
	}

	public void setOnItemClickListener(SwipeItemClickListener listener) {
		clickListener = listener;
	}

	public void setIsNeedSwipe(boolean needSwipe) {
		this.needSwipe = needSwipe;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Skipping layout mid-flight keeps the flying card from being removed and recreated before
		// its animation ends.
		if (flying) {
			return;
		}
		// Every layout discards all cards and asks the adapter for new views, always passing null
		// so no view is reused.
		removeAllViewsInLayout();
		topCard = null;
		int count = adapter == null ? 0 : Math.min(adapter.getCount(), MAX_VISIBLE);
		// Bottom card first, so item 0 is drawn last, on top.
		for (int i = count - 1; i >= 0; i--) {
			View card = adapter.getView(i, null, this);
			LayoutParams params = card.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(card, -1, params, true);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			int height = getHeight() - getPaddingTop() - getPaddingBottom();
			// Cards are measured against the padded content area; e.g. MATCH_PARENT gives the full
			// width and WRAP_CONTENT at most the full height.
			card.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, params.width),
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, params.height));
			// Each card is centred; e.g. a 1000 px content width and an 800 px card put its left
			// edge 100 px in from the left padding.
			int cardLeft = getPaddingLeft() + (width - card.getMeasuredWidth()) / 2;
			int cardTop = getPaddingTop() + (height - card.getMeasuredHeight()) / 2;
			card.layout(cardLeft, cardTop, cardLeft + card.getMeasuredWidth(), cardTop + card.getMeasuredHeight());
			if (i == 0) {
				topCard = card;
			}
		}
		// This runs on every layout while the count is four or less, zero included, so the
		// listener may be called many times for the same count.
		if (flingListener != null && adapter != null && adapter.getCount() <= MAX_VISIBLE) {
			flingListener.onAdapterAboutToEmpty(adapter.getCount());
		}
	}

	private boolean onTopCard(MotionEvent event) {
		return topCard != null && event.getX() >= topCard.getLeft() && event.getX() < topCard.getRight()
				&& event.getY() >= topCard.getTop() && event.getY() < topCard.getBottom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on ACTION_DOWN means this view receives no more events from that
		// gesture.
		if (flying || topCard == null) {
			return false;
		}
		// Offsets are measured from the last down; on ACTION_DOWN itself they are not used.
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				dragging = false;
				// The gesture is claimed only when the finger lands on the top card.
				return onTopCard(event);
			case MotionEvent.ACTION_MOVE:
				if (!dragging && needSwipe && Math.hypot(dx, dy) > touchSlop) {
					dragging = true;
					// Stops a scrolling parent from taking the gesture away once a drag has begun.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (dragging) {
					topCard.setTranslationX(dx);
					topCard.setTranslationY(dy);
					// Tilt grows with horizontal offset, 15 degrees per full width; e.g. 270 px on
					// a 1080 px view gives 3.75 degrees.
					topCard.setRotation(15 * dx / getWidth());
					if (flingListener != null) {
						flingListener.onScroll(dx, dy);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					if (clickListener != null && onTopCard(event)) {
						clickListener.onItemClick(event, topCard, adapter.getItem(0));
					}
				} else if (Math.abs(dx) > getWidth() / 4f) {
					flyOut(dx < 0);
				} else {
					// Clearing the listener keeps the return animation from running an end
					// listener left on this card's animator.
					topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null);
				}
				dragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				// When the gesture is cancelled, for example because a parent takes it over, the
				// card goes back to its place.
				topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null);
				dragging = false;
				return true;
		}
		return super.onTouchEvent(event);
	}

	private void flyOut(final boolean toLeft) {
		flying = true;
		// The card is captured because topCard may be replaced by a later layout.
		final View card = topCard;
		// 1.5 widths carries the card fully past the edge from wherever the drag left it.
		card.animate().translationX((toLeft ? -1.5f : 1.5f) * getWidth()).setDuration(200)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Removing the listener first keeps later animations of this view from
						// running this block again.
						card.animate().setListener(null);
						// flying is cleared before requestLayout so the coming layout does rebuild
						// the stack.
						flying = false;
						// Item 0 is read before the adapter drops it, so the exit callback gets
						// the data of the card that left.
						Object data = adapter.getItem(0);
						if (flingListener != null) {
							flingListener.removeFirstObjectInAdapter();
							if (toLeft) {
								flingListener.onLeftCardExit(data);
							} else {
								flingListener.onRightCardExit(data);
							}
						}
						requestLayout();
					}
				});
	}
}
