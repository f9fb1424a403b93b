/*
 * Shows its drawable clipped to a circle or a rounded rectangle, optionally with a stroked border,
 * scaled to fill and centered. The drawable is turned into a bitmap that backs a BitmapShader on
 * imagePaint, and the shape is filled with that paint, so the outline clips the image. Measuring
 * makes the circle type square and fixes size and radius, size changes rebuild the two rectangles,
 * and each draw rebuilds the shader from the current drawable and view size. Type and corner
 * radius are kept across state save and restore.
 */
package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import com.basemodule.resources.R;

/**
 * 圆形或圆角矩形图片。
 * 支持显示边框。
 * 图片居中剪裁
 */

public class CornerImageView extends AppCompatImageView
{
	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND_RECT = 1;

	/**
	 * In dp; converted to pixels when used as the cornerRadius default.
	 */
	private static final int DEFAULT_CORNER_RADIUS = 10;

	private static final String STATE_INSTANCE = "state_instance";
	private static final String STATE_TYPE = "state_type";
	private static final String STATE_BORDER_RADIUS = "state_border_radius";

	private Matrix matrix;
	private BitmapShader shader;

	private Paint imagePaint;
	private Paint borderPaint;

	private int type;
	/**
	 * Side of the square that the circle type is measured to, set in onMeasure; radius is half of
	 * it.
	 */
	private int size;

	private int radius;

	private int cornerRadius;

	private boolean showBorder;

	private int borderWidth;
	@ColorInt
	private int borderColor;

	private RectF imageRect;
	private RectF borderRect;

	public CornerImageView(Context context)
	{
		this(context, null);
	}

	public CornerImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		matrix = new Matrix();
		imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
		cornerRadius = ta.getDimensionPixelOffset(R.styleable.CornerImageView_cornerRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CORNER_RADIUS, getResources().getDisplayMetrics()));
		type = ta.getInt(R.styleable.CornerImageView_type, TYPE_CIRCLE);
		// Border width and color are read only when showBorder is true, so with the border off
		// they stay 0 and the border paint is left unconfigured.
		showBorder = ta.getBoolean(R.styleable.CornerImageView_showBorder, false);
		if (showBorder)
		{
			borderWidth = ta.getDimensionPixelOffset(R.styleable.CornerImageView_borderWidth, 3); //默认3px
			borderColor = ta.getColor(R.styleable.CornerImageView_borderColor, Color.parseColor("#ff0071"));
			initBorderPaint();
		}
		ta.recycle();
		setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new
	 * ARGB_8888 bitmap at its intrinsic size, falling back to the view's size (at least 1 px) for
	 * a dimension it does not report, such as the -1 of a color drawable.
	 */
	private Bitmap drawableToBitmap(Drawable drawable)
	{
		if (drawable instanceof BitmapDrawable)
		{
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0)
		{
			w = Math.max(getWidth(), 1);
		}
		if (h <= 0)
		{
			h = Math.max(getHeight(), 1);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	private void initBorderPaint()
	{
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setStrokeJoin(Paint.Join.MITER);
	}

	private void setupShader()
	{
		Drawable drawable = getDrawable();
		if (null == drawable)
		{
			return;
		}
		Bitmap bmp = drawableToBitmap(drawable);
		if (bmp == null)
		{
			return;
		}
		// CLAMP repeats the edge pixels wherever the shape reaches past the scaled bitmap.
		shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		float scale = 1.0f;
		// For a circle, scale so the shorter bitmap side equals size: a 200x100 bitmap in a 50 px
		// view gives 0.5, leaving 100x50. For a round rect, take the larger of the width and
		// height ratios so the bitmap covers the whole view, like center crop.
		if (type == TYPE_CIRCLE)
		{
			int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
			scale = size * 1.0f / bSize;
		} else if (type == TYPE_ROUND_RECT)
		{
			if (bmp.getWidth() != getWidth() || bmp.getHeight() != getHeight())
			{
				scale = Math.max(getWidth() * 1.0f / bmp.getWidth(), getHeight() * 1.0f / bmp.getHeight());
			}
		}
		matrix.setScale(scale, scale);
		int targetW = type == TYPE_CIRCLE ? size : getWidth();
		int targetH = type == TYPE_CIRCLE ? size : getHeight();
		// Centers the scaled bitmap; in the 200x100 example the shift is (50 - 100) / 2 = -25
		// horizontally and 0 vertically, cropping equal amounts from each side.
		matrix.postTranslate((targetW - bmp.getWidth() * scale) / 2f, (targetH - bmp.getHeight() * scale) / 2f);
		shader.setLocalMatrix(matrix);
		imagePaint.setShader(shader);
	}

	public int dp2px(int dpVal)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpVal, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// super.onDraw is never called, so the image is painted only through the shaped shader
		// fill below.
		if (getDrawable() == null)
		{
			return;
		}
		setupShader();
		if (type == TYPE_ROUND_RECT)
		{
			// imageRect is null until the first onSizeChanged, so nothing is drawn before layout.
			if (imageRect == null)
			{
				return;
			}
			if (showBorder)
			{
				// With a border shown, the image corners use a radius 3 px larger than the
				// border's own.
				canvas.drawRoundRect(imageRect, cornerRadius + 3, cornerRadius + 3, imagePaint);
			} else
			{
				canvas.drawRoundRect(imageRect, cornerRadius, cornerRadius, imagePaint);
			}
		} else
		{
			canvas.drawCircle(radius, radius, radius, imagePaint);
		}
		if (showBorder)
		{
			if (type == TYPE_ROUND_RECT)
			{
				if (borderRect == null)
				{
					return;
				}
				canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
			} else
			{
				// Inset by half the stroke because a stroke is centered on its path; this keeps
				// the whole border inside the circle.
				canvas.drawCircle(radius, radius, radius - borderWidth * 0.5f, borderPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The circle type forces a square of the smaller measured side: 120x80 becomes 80x80 with
		// radius 40.
		if (type == TYPE_CIRCLE)
		{
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			size = Math.min(width, height);
			radius = size / 2;
			setMeasuredDimension(size, size);
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		if (state instanceof Bundle)
		{
			Bundle bundle = (Bundle) state;
			super.onRestoreInstanceState(bundle.getParcelable(STATE_INSTANCE));
			type = bundle.getInt(STATE_TYPE);
			cornerRadius = bundle.getInt(STATE_BORDER_RADIUS);
		} else
		{
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		// Wraps the superclass state in a Bundle; onRestoreInstanceState unwraps it under the same
		// key before reading type and radius back.
		Bundle bundle = new Bundle();
		bundle.putParcelable(STATE_INSTANCE, super.onSaveInstanceState());
		bundle.putInt(STATE_TYPE, type);
		bundle.putInt(STATE_BORDER_RADIUS, cornerRadius);
		return bundle;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		imageRect = new RectF(0, 0, w, h);
		// Inset by half the border width for the same centered-stroke reason; it uses the border
		// width current at this size change.
		borderRect = new RectF(borderWidth / 2.0f, borderWidth / 2.0f, w - borderWidth / 2.0f, h - borderWidth / 2.0f);
	}

	public void setBorderColor(@ColorInt int borderColor)
	{
		// Ignored while the border is hidden, so the color must be set after the border is
		// enabled.
		if (this.borderColor == borderColor || !showBorder)
		{
			return;
		}
		this.borderColor = borderColor;
		initBorderPaint();
		invalidate();
	}

	public void setBorderWidth(int borderWidth)
	{
		this.borderWidth = borderWidth;
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		imagePaint.setColorFilter(cf);
		invalidate();
	}

	/**
	 * Takes dp, not pixels, unlike the cornerRadius XML attribute, which is read as a dimension.
	 */
	public void setCornerRadius(int cornerDpVal)
	{
		int radius = dp2px(cornerDpVal);
		if (this.cornerRadius != radius)
		{
			this.cornerRadius = radius;
			invalidate();
		}
	}

	public void setShowBorder(boolean showBorder)
	{
		this.showBorder = showBorder;
	}

	public void setType(int type)
	{
		if (this.type != type)
		{
			this.type = type;
			// Unknown values fall back to the circle; requestLayout is needed because the circle
			// type changes measurement.
			if (type != TYPE_ROUND_RECT && type != TYPE_CIRCLE)
			{
				this.type = TYPE_CIRCLE;
			}
			requestLayout();
		}
	}
}
