/*
 * TextView that sets a custom font from the com_elveza_custom_GwrTextView layout attribute through
 * FontLoader.
 */
package com.elveza.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norsarel.saskbus.R;

public class GwrTextView extends TextView {

	public GwrTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontLoader.applyStyledFont(this, context, attrs,
				R.styleable.com_elveza_custom_GwrTextView, 0);
	}

	/**
	 * Only the (Context, AttributeSet) constructor applies the styled font; this one and the
	 * Context-only one do not.
	 */
	public GwrTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public GwrTextView(Context context) {
		super(context);
	}
}
