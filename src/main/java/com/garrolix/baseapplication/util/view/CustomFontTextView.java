/*
 * Text view that sets its typeface from an .otf file under the assets fonts folder, picking
 * regular, bold, italic or bold-italic. Both constructors take the style from XML attributes
 * through style, and setStyle makes the same choice later from a code passed in.
 */
package com.garrolix.baseapplication.util.view;

import static com.garrolix.baseapplication.constants.ConstantKt.BOLD;
import static com.garrolix.baseapplication.constants.ConstantKt.BOLD_ITALIC;
import static com.garrolix.baseapplication.constants.ConstantKt.ITALIC;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garrolix.baseapplication.R;

public class CustomFontTextView extends AppCompatTextView {

	/**
	 * File name, without folder or extension, of the typeface last applied.
	 */
	String customFont;

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		style(context, attrs);
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		style(context, attrs);
	}

	public void setStyle(Context context, int style) {
		customFont = getResources().getString(R.string.font_Regular);
		// Any code other than BOLD, ITALIC or BOLD_ITALIC keeps the regular font chosen just
		// above.
		switch(style) {
		case BOLD:
			customFont = getResources().getString(R.string.font_Bold);
			break;
		case ITALIC:
			customFont = getResources().getString(R.string.font_Italic);
			break;
		case BOLD_ITALIC:
			customFont = getResources().getString(R.string.font_BoldItalic);
			break;
		}
		// The path is fonts/<name>.otf, built from the string resource, so an asset with exactly
		// that name must exist.
		Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + customFont + ".otf");
		setTypeface(mTypeface);
	}

	private void style(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);

		customFont = getResources().getString(R.string.font_Regular);
		// Reads index 0 of the CustomFontTextView styleable, giving 0 when the attribute is
		// absent.
		switch(a.getInteger(0, 0)) {
		case BOLD:
			customFont = getResources().getString(R.string.font_Bold);
			break;
		case ITALIC:
			customFont = getResources().getString(R.string.font_Italic);
			break;
		case BOLD_ITALIC:
			customFont = getResources().getString(R.string.font_BoldItalic);
			break;
		}

		Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + customFont + ".otf");
		setTypeface(mTypeface);

		// Recycled only after its value is read, since a TypedArray can't be used once recycled.
		a.recycle();
	}
}
