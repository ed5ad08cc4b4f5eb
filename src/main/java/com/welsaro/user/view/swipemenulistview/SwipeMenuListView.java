/*
 * Lets a finger drag one list row sideways to uncover a button menu, then snaps the row open or
 * shut. onInterceptTouchEvent and onTouchEvent share the down point and the swiping, vertical and
 * menuGesture flags. A sideways move past the touch slop builds the menu through the creator and
 * takes over the gesture. Later moves set offset, and lifting the finger picks open or closed.
 * While a menu is shown, the next gesture is taken whole and can only tap an item or close the
 * menu. setOffset slides the row, layoutChildren keeps reused rows in line, and dispatchDraw
 * paints the items in the gap.
 */
package com.welsaro.user.view.swipemenulistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows slide sideways to show a menu made by the SwipeMenuCreator. The menu is
 * drawn by the list in the gap the row leaves. A tap on a menu item calls the
 * OnMenuItemClickListener; when it returns false the menu closes. A tap elsewhere closes the menu.
 */
public class SwipeMenuListView extends ListView {

	/** Direction 1: swipe left, menu on the right. Direction -1: swipe right, menu on the left. */
	public static final int DIRECTION_LEFT = 1;
	public static final int DIRECTION_RIGHT = -1;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	public interface OnMenuStateChangeListener {
		void onMenuOpen(int position);

		void onMenuClose(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private OnMenuStateChangeListener menuStateListener;
	private int direction = DIRECTION_LEFT;

	/**
	 * Pixels a finger must travel before a move counts as a swipe or as a vertical scroll.
	 */
	private final int touchSlop;
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiping;
	private boolean vertical;
	// A gesture that started while a menu was shown: it only closes the menu or taps an item.
	private boolean menuGesture;
	/**
	 * The item under the finger at the down of a menu gesture. The item fires only if the finger
	 * lifts over the same index, so sliding off it cancels the tap.
	 */
	private int downMenuIndex = -1;

	// The row whose menu is shown or being swiped, its menu and how far (px) the row is moved.
	private int menuPosition = INVALID_POSITION;
	private SwipeMenu menu;
	private float offset;
	/**
	 * The running open or close animation, kept so that a new swipe or animation can cancel it
	 * first.
	 */
	private ValueAnimator animator;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		titlePaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		menuStateListener = listener;
	}

	public void setSwipeDirection(int direction) {
		this.direction = direction;
	}

	/** Slides the shown menu away. */
	public void smoothCloseMenu() {
		// The close listener fires at once, before the slide runs; menuPosition and menu are
		// cleared only when the animation ends.
		if (menuPosition != INVALID_POSITION) {
			if (menuStateListener != null) {
				menuStateListener.onMenuClose(menuPosition);
			}
			animateTo(0);
		}
	}

	private View menuRow() {
		// The child index is the position minus the first visible position. getChildAt gives null
		// when the row is scrolled out, and callers then skip sliding and drawing.
		return menuPosition == INVALID_POSITION ? null : getChildAt(menuPosition - getFirstVisiblePosition());
	}

	private void setOffset(float value) {
		offset = value;
		View row = menuRow();
		if (row != null) {
			// offset is never negative; multiplying by direction turns it into a move to the left
			// for DIRECTION_LEFT and to the right for DIRECTION_RIGHT. For example, offset 120
			// with direction 1 gives translationX -120.
			row.setTranslationX(-offset * direction);
		}
		invalidate();
	}

	private void animateTo(final float target) {
		if (animator != null) {
			// A cancelled ValueAnimator still gets onAnimationEnd, so cancelling a close here
			// clears the menu state before the new animation starts.
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(offset, target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only a close ends the menu state. After an open, menuPosition and menu stay set
				// so that taps can reach the items.
				if (target == 0) {
					// Puts the row back at exactly 0 before menuPosition is cleared, because after
					// that setOffset can no longer find the row.
					setOffset(0);
					menuPosition = INVALID_POSITION;
					menu = null;
				}
			}
		});
		animator.start();
	}

	/** Index of the menu item under (x, y), or -1. */
	private int menuIndexAt(float x, float y) {
		View row = menuRow();
		if (row == null || offset <= 0 || y < row.getTop() || y > row.getBottom()) {
			return -1;
		}
		// Walks the items left to right from the menu's left edge. With widths 100 and 80 and a
		// left edge of 300, x 350 gives item 0 and x 420 gives item 1.
		float left = menuLeft(row);
		for (int i = 0; i < menu.items.size(); i++) {
			float right = left + menu.items.get(i).width;
			if (x >= left && x < right) {
				return i;
			}
			left = right;
		}
		return -1;
	}

	private float menuLeft(View row) {
		// For DIRECTION_LEFT the menu starts offset px inside the row's right edge. For
		// DIRECTION_RIGHT it ends offset px inside the left edge. With a row from 0 to 720, offset
		// 180 and width 180, the left edge is 540 or 0.
		return direction == DIRECTION_LEFT ? row.getRight() - offset : row.getLeft() + offset - menu.getWidth();
	}

	private void down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		// Gives INVALID_POSITION when the touch is not over a row, and that later blocks a swipe.
		downPosition = pointToPosition((int) downX, (int) downY);
		swiping = false;
		vertical = false;
	}

	/** Starts a swipe once the finger has moved sideways more than up or down. */
	private boolean startSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		// Once a move is clearly vertical, the gesture stays a scroll until the next down, even if
		// the finger later moves sideways.
		if (dy > touchSlop && dy >= dx) {
			vertical = true;
		}
		if (vertical || dx <= touchSlop || dx <= dy || menuCreator == null || downPosition == INVALID_POSITION) {
			return false;
		}
		if (animator != null) {
			animator.cancel();
		}
		// A new menu is built for each swipe. If the creator adds no items, there is no swipe.
		menu = new SwipeMenu();
		menuCreator.create(menu);
		if (menu.items.isEmpty()) {
			menu = null;
			return false;
		}
		menuPosition = downPosition;
		swiping = true;
		// Sends ListView a cancel so it drops its own press or scroll state before this list takes
		// the moves.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		if (swipeListener != null) {
			swipeListener.onSwipeStart(menuPosition);
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			down(ev);
			// While a menu is shown, each new gesture is taken from the rows so that onTouchEvent
			// can treat it as an item tap or a close.
			if (menuPosition != INVALID_POSITION) {
				return true;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				down(ev);
				menuGesture = menuPosition != INVALID_POSITION;
				if (menuGesture) {
					downMenuIndex = menuIndexAt(ev.getX(), ev.getY());
					if (downMenuIndex < 0) {
						// A down outside the items starts the close at once; the rest of the
						// gesture is still consumed.
						smoothCloseMenu();
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (menuGesture) {
					return true;
				}
				if (swiping || startSwipe(ev)) {
					// The distance moved in the swipe direction, clamped to 0 through the menu
					// width. With direction 1, a down at 500 and the finger now at 380, moved is
					// 120.
					float moved = (downX - ev.getX()) * direction;
					setOffset(Math.max(0, Math.min(menu.getWidth(), moved)));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (menuGesture) {
					menuGesture = false;
					// A tap counts only on ACTION_UP over the item it went down on. A cancel, or
					// lifting over another item, fires nothing.
					if (ev.getActionMasked() == MotionEvent.ACTION_UP && downMenuIndex >= 0
							&& downMenuIndex == menuIndexAt(ev.getX(), ev.getY())) {
						// If the listener returns true, the menu stays open. With no listener, the
						// menu always closes.
						boolean keepOpen = menuItemClickListener != null
								&& menuItemClickListener.onMenuItemClick(menuPosition, menu, downMenuIndex);
						if (!keepOpen) {
							smoothCloseMenu();
						}
					}
					return true;
				}
				if (swiping) {
					swiping = false;
					if (swipeListener != null) {
						swipeListener.onSwipeEnd(menuPosition);
					}
					// The row snaps open only past half the menu width: with a width of 180,
					// offset 91 opens and 90 closes.
					boolean open = offset > menu.getWidth() / 2f;
					if (menuStateListener != null) {
						if (open) {
							menuStateListener.onMenuOpen(menuPosition);
						} else {
							menuStateListener.onMenuClose(menuPosition);
						}
					}
					animateTo(open ? menu.getWidth() : 0);
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Recycled rows must not keep another row's slide.
		for (int i = 0; i < getChildCount(); i++) {
			// Child i shows position firstVisible + i, so only the row at menuPosition keeps the
			// slide.
			boolean shown = getFirstVisiblePosition() + i == menuPosition;
			getChildAt(i).setTranslationX(shown ? -offset * direction : 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The rows are drawn first, so the menu painted afterwards lands in the gap the slid row
		// leaves. The clip keeps it inside that row.
		super.dispatchDraw(canvas);
		View row = menuRow();
		if (row == null || menu == null || offset <= 0) {
			return;
		}
		canvas.save();
		canvas.clipRect(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
		float left = menuLeft(row);
		for (SwipeMenuItem item : menu.items) {
			int l = (int) left;
			if (item.background != null) {
				item.background.setBounds(l, row.getTop(), l + item.width, row.getBottom());
				item.background.draw(canvas);
			}
			if (item.title != null) {
				titlePaint.setColor(item.titleColor);
				// An item with no title size set draws its title at 30 px.
				titlePaint.setTextSize(item.titleSize > 0 ? item.titleSize : 30);
				String[] lines = item.title.split("\n");
				float lineHeight = titlePaint.getFontSpacing();
				// Centres the block of lines on the row's middle. The first baseline sits
				// (lines-1)/2 line heights above the middle, shifted by half of ascent plus
				// descent. With two lines, the baselines sit half a line above and half a line
				// below the middle.
				float y = (row.getTop() + row.getBottom()) / 2f - lineHeight * (lines.length - 1) / 2f
						- (titlePaint.ascent() + titlePaint.descent()) / 2f;
				for (String line : lines) {
					canvas.drawText(line, left + item.width / 2f, y, titlePaint);
					y += lineHeight;
				}
			}
			left += item.width;
		}
		canvas.restore();
	}
}
