/*
 * Pairs a bitmap with a rotation in degrees and derives from them the matrix and size needed to
 * draw it turned. getRotationMatrix centers the bitmap on the origin, rotates it clockwise, then
 * shifts it to the center of the display box, whose width and height getDisplayWidth and
 * getDisplayHeight swap on odd quarter turns.
 */
package com.welsaro.user.ui.headImage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {
	private Bitmap bitmap;
	private int rotation;

	public RotatedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		rotation = 0;
	}

	public int getRotation() {
		return this.rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public Matrix getRotationMatrix() {
		Matrix mat = new Matrix();
		if (this.rotation != 0) {
			// <-- Correct center of rotation.
			mat.preTranslate(
					-this.bitmap.getWidth()/2,
					-this.bitmap.getHeight()/2);

			// <-- Rotate Clockwise.
			mat.postRotate(this.rotation);

			// --> Translate rotated bitmap back into positive space.
			mat.postTranslate(
					getDisplayWidth()/2,
					getDisplayHeight()/2);
		}

		return mat;
	}

	public boolean isQuarterTurn() {
		// 90 gives 1 and 270 gives 3, so true; 180 gives 2, so false.
		return (this.rotation/90) % 2 != 0;
	}

	public int getDisplayHeight() {
		return this.isQuarterTurn() ? this.bitmap.getWidth() : this.bitmap.getHeight();
	}

	public int getDisplayWidth() {
		return this.isQuarterTurn() ? this.bitmap.getHeight() : this.bitmap.getWidth();
	}
}
