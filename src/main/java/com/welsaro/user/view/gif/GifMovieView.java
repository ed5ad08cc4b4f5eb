/*
 * Decodes a GIF resource into a Movie and animates it. setMovieResource restarts the clock and
 * requests layout; onMeasure asks for the movie's own size within the parent's limits; each onDraw
 * picks the frame from elapsed time modulo the duration, scales the movie evenly to fit, centres
 * it, and schedules the next frame while visible.
 */
package com.welsaro.user.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource in a loop, scaled to fit the view and centred.
 */
public class GifMovieView extends View {

	private Movie movie;
	private long startTime;

	public GifMovieView(Context context) {
		this(context, null);
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws only on a software canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int resId) {
		InputStream in = getResources().openRawResource(resId);
		try {
			// decodeStream returns null for data it cannot decode, which leaves the view blank and
			// measured as a plain View.
			movie = Movie.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		// Restarting the clock makes each new resource begin at its first frame.
		startTime = SystemClock.uptimeMillis();
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
				resolveSize(movie.height(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		// A zero duration, as a single-frame GIF may report, would make the modulo divide by zero,
		// so a 1000 ms loop is used instead.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % duration));
		// The smaller ratio keeps the whole movie visible; e.g. a 200x100 movie in a 300x300 view
		// gets scale 1.5, is drawn 300x150 and shifted 75 px down.
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		canvas.save();
		canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Redrawing stops while not VISIBLE; any later invalidate starts the loop again.
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
