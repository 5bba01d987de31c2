/*
 * Shows a string in sizes chosen from TextSizeManager.textSizeType. With isRineg set, the part
 * before the first U+5929 character uses numSize and the rest uses textSize, both in px and fixed
 * at construction. Otherwise, the whole text gets one size in sp, read from the current mode on
 * each call.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

public class SpannableTextView extends TextView {

	private int numSize, textSize;

	public SpannableTextView(Context context) {
		super(context);
		initView();
	}

	public SpannableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		initSize();
	}

	private void initSize() {
		// AbsoluteSizeSpan is given these values as px, so they are converted from dp here.
		switch (TextSizeManager.textSizeType) {
		case SMALL:
		case MIDDLE:
			numSize = DeviceUtil.dip2px(30);
			textSize = DeviceUtil.dip2px(20);
			break;
		case LARGE:
			numSize = DeviceUtil.dip2px(32);
			textSize = DeviceUtil.dip2px(22);
			break;
		case MAX:
			numSize = DeviceUtil.dip2px(34);
			textSize = DeviceUtil.dip2px(24);
			break;
		}
	}

	public void setTextString(String str, boolean isRineg) {
		if (isRineg) {
			Spannable WordtoSpan = new SpannableStringBuilder(str);

			// str must contain U+5929; otherwise indexOf returns -1 and setSpan rejects the range.
			// For a three-character str with it at index 2, characters 0 and 1 get numSize and the
			// last gets textSize.
			WordtoSpan.setSpan(
					new AbsoluteSizeSpan(numSize),
					0,
					str.indexOf("\u5929"),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(
					new AbsoluteSizeSpan(textSize),
					str.indexOf("\u5929"),
					str.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			setText(WordtoSpan);
		} else {
			switch (TextSizeManager.textSizeType) {
			case SMALL:
			case MIDDLE:
				// setTextSize with a plain number uses sp, unlike the px spans above.
				setTextSize(30);
				break;
			case LARGE:
				setTextSize(32);
				break;
			case MAX:
				setTextSize(34);
				break;
			}
			setText(str);
		}
	}
}
