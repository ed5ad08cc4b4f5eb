/*
 * Mutable pair of int bounds, start and end, with no behaviour.
 */
package com.welsaro.user.ui.detection.ecg.check;

class Span {
	public int start;
	public int end;
}
