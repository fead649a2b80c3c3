package com.ralvefen.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the app's font (FontClass). When the font cannot be loaded the default font
 * stays.
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
		applyFont(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
	}

	/**
	 * Typeface.createFromAsset throws a RuntimeException when the font asset is missing or bad.
	 */
	private void applyFont(Context context) {
		try {
			setTypeface(FontClass.getInstance(context));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
