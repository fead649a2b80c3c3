/*
 * Lazily loads one typeface from the app's assets and caches it in a static field, so later calls
 * reuse it. Passing null to setInstanse makes the next getInstance load the font again.
 */
package com.ralvefen.customview;

import android.content.Context;
import android.graphics.Typeface;

public class FontClass {
	private static Typeface instance;

	public static Typeface getInstance(Context cntx) {
		if (instance == null) {
			instance = Typeface.createFromAsset(cntx.getAssets(), "fonts/Lantinghei.ttf");
		}
		return instance;
	}

	public static void setInstanse(Typeface instance) {
		FontClass.instance = instance;
	}

}
