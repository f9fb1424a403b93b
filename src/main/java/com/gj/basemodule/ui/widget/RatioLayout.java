/*
 * FrameLayout that derives one dimension from the other, with ratio meaning width divided by
 * height. When the driving side is measured EXACTLY and ratio is non-zero, the padded content size
 * is divided or multiplied by ratio, the padding is added back, and children are measured with
 * both sides fixed. Otherwise ordinary FrameLayout measuring applies.
 */
package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.basemodule.resources.R;

/**
 * 按照给定宽高比例决定自己宽高的Layout
 *
 */
public class RatioLayout extends FrameLayout
{
	public static final int RELATIVE_WIDTH = 0;
	public static final int RELATIVE_HEIGHT = 1;

	private float ratio;

	/**
	 * RELATIVE_WIDTH means height follows width; RELATIVE_HEIGHT means width follows height.
	 */
	private int relative = RELATIVE_WIDTH;

	public RatioLayout(Context context)
	{
		this(context, null);
	}

	public RatioLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
		// The default of 0 disables the ratio logic and leaves plain FrameLayout sizing.
		ratio = ta.getFloat(R.styleable.RatioLayout_ratio, 0);
		relative = ta.getInt(R.styleable.RatioLayout_relative, RELATIVE_WIDTH);
		ta.recycle();
	}

	public float getRatio()
	{
		return ratio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY && ratio != 0 && relative == RELATIVE_WIDTH)
		{
			int width = widthSize - getPaddingLeft() - getPaddingRight();
			// Adding 0.5 before the cast rounds to the nearest pixel: width 300 with ratio 1.5
			// gives 200.5, stored as 200.
			int height = (int) (width / ratio + 0.5f);
			int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
			int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
			measureChildren(widthMeasureSpec2, heightMeasureSpec2);
			setMeasuredDimension(widthSize, height + getPaddingTop() + getPaddingBottom());
		}
		else if (heightMode == MeasureSpec.EXACTLY && ratio != 0 && relative == RELATIVE_HEIGHT)
		{
			int height= heightSize - getPaddingTop() - getPaddingBottom();
			// Height 100 with ratio 1.5 gives 150.5, which becomes a width of 150 before padding.
			int width= (int) (height* ratio + 0.5f);
			int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(width + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
			int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
			measureChildren(widthMeasureSpec2, heightMeasureSpec2);
			setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), heightSize);
		}
		else
		{
			// Reached when the driving side is not EXACTLY (for example wrap_content) or when
			// ratio is 0.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setRatio(float ratio)
	{
		this.ratio = ratio;
	}

	public void setRelative(int relative)
	{
		// Any value other than RELATIVE_HEIGHT becomes RELATIVE_WIDTH.
		if(relative == RELATIVE_HEIGHT) {
			this.relative = relative;
		}else {
			this.relative= RELATIVE_WIDTH;
		}
	}
}
