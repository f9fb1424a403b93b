/*
 * A TextView that hides itself with GONE, so it takes no layout space, whenever its text is null
 * or empty, and shows itself otherwise.
 */
package com.lormedex.calridex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 
 * [所在地控件，文本为空时隐藏] <BR>
 *
 */
public class LocationText extends TextView{
	public LocationText(Context context) {
		super(context);
	}
	public LocationText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LocationText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// TextUtils.isEmpty treats null and zero-length text alike, so both give GONE.
		setVisibility(TextUtils.isEmpty(text)?View.GONE:View.VISIBLE);
		super.setText(text,type);
	}
}
