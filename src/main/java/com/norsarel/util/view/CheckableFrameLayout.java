/*
 * FrameLayout that stores a checked flag and shows it through its background, painting a fixed
 * solid color when checked and removing the background when unchecked.
 */
package com.norsarel.util.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable
{
	private boolean checked;

	public CheckableFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CheckableFrameLayout(Context context)
	{
		super(context);
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		Log.e("CHECKABLE","Checked");
		this.checked = checked;
		// A new drawable is made on every call, and null clears the background.
		setBackgroundDrawable(checked ? new ColorDrawable(0xFF0000A0) : null);
	}

	public void toggle()
	{
		// Routes through setChecked so the background always follows the flag.
		setChecked(!checked);
	}
}
