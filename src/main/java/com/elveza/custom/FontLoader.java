/*
 * Sets a TextView subclass's typeface from a font file named in a layout attribute, loading it
 * from the "fonts/" assets folder. Loaded typefaces are kept in a static cache by file name and
 * shared by all views. When no font name is given, the view keeps its default typeface.
 */
package com.elveza.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class FontLoader {
	/**
	 * Maps font file name to a SoftReference to its Typeface, so the garbage collector may clear
	 * entries and force a reload.
	 */
	static private final Hashtable fontCache = new Hashtable();

	static private Typeface loadFont(Context context, String fontFileName) {
		Typeface tf = null;
		synchronized (fontCache) {
			if (null != fontCache.get(fontFileName)) {
				SoftReference ref = (SoftReference) fontCache.get(fontFileName);
				tf = (Typeface) ref.get();
			}
			// Loaded when not cached, or when its soft reference has been cleared.
			if (tf == null) {
				tf = Typeface.createFromAsset(context.getAssets(), "fonts/"
						+ fontFileName);
				fontCache.put(fontFileName, new SoftReference(tf));
			}
		}
		return tf;
	}

	public static void applyStyledFont(
			com.elveza.custom.GwrTextView baseTextView, Context context,
			AttributeSet attrs, int[] styleable, int styleWhich) {
		String assetFilename = null;
		TypedArray a = context.obtainStyledAttributes(attrs, styleable);
		// styleWhich is the index in the styleable array whose string value holds the font file
		// name.
		assetFilename = a.getString(styleWhich);
		a.recycle();
		applyTypeface(baseTextView, context, assetFilename);
	}

	/**
	 * Returns whether a font was set; applyStyledFont ignores the result.
	 */
	private static boolean applyTypeface(
			com.elveza.custom.GwrTextView baseTextView, Context context,
			String assetFilename) {
		boolean applied = false;
		if (TextUtils.isEmpty(assetFilename)) {
			// do nothing, custom font not set in layout
			applied = false;
		} else {
			baseTextView.setTypeface(loadFont(context, assetFilename));
			applied = true;
		}
		return applied;

	}
}
