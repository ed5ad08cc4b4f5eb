package com.welsaro.user.view.imageviewforwinds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Tile image that shrinks a little while it (or the tile layout around it) is pressed and springs
 * back on release.
 */
public class WinImageView extends ImageView {

	public WinImageView(Context context) {
		super(context);
	}

	public WinImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		if (pressed != isPressed()) {
			float scale = pressed ? 0.95f : 1f;
			animate().scaleX(scale).scaleY(scale).setDuration(100).start();
		}
		super.setPressed(pressed);
	}
}
