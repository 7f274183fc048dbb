/*
 * Each layout pass measures the text with StaticLayout and lowers its size one pixel at a time,
 * from the size the view was built with down to an 8sp floor. Text changes request a new layout,
 * so the fit is redone from the full size and shorter text can grow back.
 */
package com.garrolix.baseapplication.util.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A CustomFontTextView that shrinks its text size until the text fits the view's bounds.
 */
public class AutoResizeTextView extends CustomFontTextView {

	private static final float MIN_TEXT_SIZE = 8f;

	private float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read after super's constructor, so this is the size from XML or the theme, in pixels.
		maxTextSize = getTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
				bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		requestLayout();
	}

	private void resizeText(int width, int height) {
		CharSequence text = getText();
		if (text == null || text.length() == 0 || width <= 0 || height <= 0 || maxTextSize <= 0) {
			return;
		}
		// In pixels: with a scaledDensity of 2 the floor is 16px. Starting at 40px with text that
		// first fits at 33px, the loop tries 40 down to 33.
		float minSize = MIN_TEXT_SIZE * getResources().getDisplayMetrics().scaledDensity;
		float size = maxTextSize;
		// A copy, so measuring never changes the paint that draws the view.
		TextPaint paint = new TextPaint(getPaint());
		while (size > minSize && !fits(text, paint, size, width, height)) {
			size = Math.max(minSize, size - 1);
		}
		// Setting the size only when it differs lets the layout that setTextSize requests end
		// without another change.
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	private boolean fits(CharSequence text, TextPaint paint, float size, int width, int height) {
		paint.setTextSize(size);
		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
				.setAlignment(Layout.Alignment.ALIGN_NORMAL)
				.setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
				.setIncludePad(getIncludeFontPadding())
				.build();
		return layout.getHeight() <= height && layout.getLineCount() <= getMaxLines();
	}
}
