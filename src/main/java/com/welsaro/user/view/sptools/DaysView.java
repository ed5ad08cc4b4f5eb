package com.welsaro.user.view.sptools;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The seven repeat days 一 .. 日; days whose bit is set (1 = Monday .. 0x40 = Sunday) are shown
 * strong, the others grey.
 */
public class DaysView extends TextView {

	private static final String DAYS = "一二三四五六日";

	public DaysView(Context context) {
		super(context);
	}

	public DaysView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWeeks(int weeks) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		for (int i = 0; i < DAYS.length(); i++) {
			int start = text.length();
			text.append(DAYS.charAt(i));
			int color = (weeks & (1 << i)) != 0 ? 0xff2a9be8 : 0xffcccccc;
			text.setSpan(new ForegroundColorSpan(color), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.append(' ');
		}
		setText(text);
	}
}
