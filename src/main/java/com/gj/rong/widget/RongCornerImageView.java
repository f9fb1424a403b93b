/*
 * Image view that paints its drawable through a BitmapShader, either as a circle or as a rounded
 * rectangle with one radius or four separate ones, plus an optional stroked border. The
 * constructor reads styleable attributes; onMeasure squares the view for the circle type,
 * onSizeChanged stores the bounds rect and rebuilds the custom-corner path, and onDraw rebuilds
 * the shader from the current drawable on each draw before filling the shape. Instance state saves
 * the type and corner radius alongside the superclass state.
 */
package com.gj.rong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import com.lormedex.calridex.R;

/**
 * 圆角大图ImageView
 *
 */
public class RongCornerImageView extends AppCompatImageView {

	private static final String KEY_STATE_TYPE = "state_type";
	private static final String KEY_INSTANCE_STATE = "state_instance";
	private static final String KEY_BORDER_RADIUS = "state_border_radius";

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND_RECT = 1;

	/**
	 * Default for every corner radius attribute, converted to pixels with the screen density.
	 */
	private static final int DEFAULT_RADIUS_DP = 10;

	private Matrix shaderMatrix = new Matrix();
	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect;
	private BitmapShader shader;
	/**
	 * Side of the square found in onMeasure for the circle type; circleRadius is half of it.
	 */
	private int imageSize;
	private int circleRadius;

	// 圆角尺寸
	private int cornerRadius;

	// 是否开启四个角使用不同的大小
	private boolean useCustomCorners;

	// 左上角圆角半径
	private int topLeftRadius;

	// 左下角圆角半径
	private int bottomLeftRadius;

	// 右上角圆角半径
	private int topRightRadius;

	// 右下角圆角半径
	private int bottomRightRadius;

	/**
	 * Created only when useCustomCorners is set; buildRoundRectPath returns early without it, and
	 * onDraw uses it only under that flag.
	 */
	Path clipPath;

	// 是否需要描边
	private boolean hasBorder;
	// 描边大小
	private int borderWidth;
	// 描边颜色
	@ColorInt
	private int borderColor;
	private Paint borderPaint;

	// 当前 ImageView 类型
	private int type;

	/**
	 * A BitmapDrawable gives its bitmap directly; any other drawable is rendered into a new
	 * ARGB_8888 bitmap of its intrinsic size, falling back to the view size, at least 1 pixel, for
	 * a side with no intrinsic size such as -1.
	 */
	private Bitmap toBitmap(Drawable drawable) {

	    if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0) {
            w = Math.max(getWidth(), 1);
        }
        if (h <= 0) {
            h = Math.max(getHeight(), 1);
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        return bitmap;

    }
	private void updateBorderPaint() {
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/**
	 * Radii go in x,y pairs clockwise from top-left: top-left, top-right, bottom-right,
	 * bottom-left. When all four custom radii are zero the single cornerRadius is used for each;
	 * rect must already hold the view bounds.
	 */
	private void buildRoundRectPath() {
		// 路径只在开启自定义圆角时创建
		if (clipPath == null) {
			return;
		}
		clipPath.reset();

		if (topLeftRadius == 0
				&& bottomLeftRadius == 0
				&& topRightRadius == 0
				&& bottomRightRadius == 0) {
			// 如果均没有设置的话，采用统一的尺寸
			clipPath.addRoundRect(rect, new float[]{cornerRadius,
							cornerRadius,
							cornerRadius,
							cornerRadius,
							cornerRadius,
							cornerRadius,
							cornerRadius,
							cornerRadius},
					Path.Direction.CW);

		} else {
			// 各个角自定义绘制
			clipPath.addRoundRect(rect, new float[]{topLeftRadius,
							topLeftRadius,
							topRightRadius,
							topRightRadius,
							bottomRightRadius,
							bottomRightRadius,
							bottomLeftRadius,
							bottomLeftRadius},
					Path.Direction.CW);
		}
	}
	/**
	 * Scales the bitmap to cover the target and centers it, like a center crop. Circle: a 200x100
	 * bitmap in an 80-pixel square scales by 80/100 = 0.8 to 160x80 and shifts (80 - 160) / 2 =
	 * -40 on x. Round rect: a 150x150 bitmap in a 300x200 view takes max(2, 1.33) = 2, becomes
	 * 300x300 and shifts -50 on y.
	 */
	private void updateShader() {
		Drawable drawable = getDrawable();
		if(drawable == null){
			return;
		}
		Bitmap bitmap = toBitmap(drawable);

		shader = new BitmapShader(bitmap,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		float scale = 1.0f;
		if (type == TYPE_CIRCLE) {
			// scale for circle
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			scale = 1.0f * imageSize / size;

		} else if (type == TYPE_ROUND_RECT) {
			// scale for round rect
			if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
				float scaleX = 1.0f * getWidth() / bitmap.getWidth();
				float scaleY = 1.0f * getHeight() / bitmap.getHeight();
				scale = Math.max(scaleX, scaleY);
			}
		}

		shaderMatrix.setScale(scale,scale);
		int targetW = type == TYPE_CIRCLE ? imageSize : getWidth();
		int targetH = type == TYPE_CIRCLE ? imageSize : getHeight();
		shaderMatrix.postTranslate((targetW - bitmap.getWidth() * scale) / 2f, (targetH - bitmap.getHeight() * scale) / 2f);
		shader.setLocalMatrix(shaderMatrix);

		bitmapPaint.setShader(shader);
	}
	public RongCornerImageView(Context context) {
		this(context, null);
	}
	public RongCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta =
				context.obtainStyledAttributes(attrs, R.styleable.RongCornerImageView);

		// getDimensionPixelOffset returns whole pixels; the fallback is the 10 dp default
		// converted at the current density.
		cornerRadius = ta.getDimensionPixelOffset(R.styleable.RongCornerImageView_cornerRadius,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						DEFAULT_RADIUS_DP, getResources().
								getDisplayMetrics()));
		useCustomCorners = ta.getBoolean(R.styleable.RongCornerImageView_useCustomCorners, false);
		if (useCustomCorners) {
			topLeftRadius = ta.getDimensionPixelOffset(R.styleable.RongCornerImageView_topLeftRadius,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP, getResources().getDisplayMetrics()));
			bottomLeftRadius = ta.getDimensionPixelOffset(R.styleable.RongCornerImageView_bottomLeftRadius,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP, getResources().getDisplayMetrics()));
			topRightRadius = ta.getDimensionPixelOffset(R.styleable.RongCornerImageView_topRightRadius,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP, getResources().getDisplayMetrics()));
			bottomRightRadius = ta.getDimensionPixelOffset(R.styleable.RongCornerImageView_bottomRightRadius,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP, getResources().getDisplayMetrics()));
			clipPath = new Path();
		}
		type = ta.getInt(R.styleable.RongCornerImageView_cornerType, TYPE_CIRCLE);
		hasBorder = ta.getBoolean(R.styleable.RongCornerImageView_hasBorder, false);
		if (hasBorder) {
			// The fallback width of 3 is in pixels, not dp; borderPaint exists only when hasBorder
			// is set.
			borderWidth = ta.getDimensionPixelOffset(R.styleable.RongCornerImageView_borderWidth,3);
			borderColor = ta.getColor(R.styleable.RongCornerImageView_borderColor, Color.parseColor("#ff0071"));
			borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			updateBorderPaint();
		}

		ta.recycle();
		setScaleType(ScaleType.CENTER_CROP);

	}

	public int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 如果 Drawable 为空，直接返回
		if (getDrawable() == null) {
			return;
		}

		// 更新 shader 以适应 ImageView 的内容变化
		updateShader();

		// With custom corners the shader fills the prebuilt path, otherwise one radius serves all
		// corners; the circle sits at the top-left of the square view, centered at (circleRadius,
		// circleRadius).
		if (type == TYPE_ROUND_RECT) {
			// 绘制圆角矩形
			if (useCustomCorners) {
				// clip
				canvas.drawPath(clipPath, bitmapPaint);
			} else {
				canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bitmapPaint);
			}
		} else {
			// 绘制圆形
			canvas.drawCircle(circleRadius, circleRadius, circleRadius, bitmapPaint);
		}

		if (hasBorder) {
			// The round-rect border uses cornerRadius on rect; a circle of radius 50 with width 4
			// gets its border at radius 48, so the stroke spans 46 to 50 and stays inside the
			// view.
			if (type == TYPE_ROUND_RECT) {
				// 绘制圆角矩形描边
				canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
			} else {
				// 绘制圆形描边，注意这里需要减去线宽的一半
				// 以保证绘制的描边能完整底展示出来
				canvas.drawCircle(circleRadius, circleRadius, circleRadius - borderWidth * 0.5f, borderPaint);
			}
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The circle type forces a square of the smaller measured side, so 120x80 becomes 80x80
		// with circleRadius 40; the round-rect type keeps the superclass size.
		if (type == TYPE_CIRCLE) {
			imageSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
			circleRadius = imageSize/2;
			setMeasuredDimension(imageSize, imageSize);
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only a Bundle from onSaveInstanceState carries the saved type and radius; any other
		// state goes straight to the superclass.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			super.onRestoreInstanceState(bundle.getParcelable(KEY_INSTANCE_STATE));
			type = bundle.getInt(KEY_STATE_TYPE);
			cornerRadius = bundle.getInt(KEY_BORDER_RADIUS);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_INSTANCE_STATE, super.onSaveInstanceState());
		bundle.putInt(KEY_STATE_TYPE, type);
		bundle.putInt(KEY_BORDER_RADIUS, cornerRadius);
		return bundle;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// onDraw reads rect for the round-rect fill and the border, and this is where it is set.
		rect = new RectF(0, 0, w, h);
		// 构建矩形路径
		buildRoundRectPath();
	}

	public void setBorderColor(@ColorInt int color) {
		// Without a border borderPaint was never created, so the call is ignored instead of
		// updating it.
		if (borderColor == color || !hasBorder) {
			// 相同则不设置
			return;
		}

		this.borderColor = color;
		updateBorderPaint();

		invalidate();
	}

	public void setCornerRadius(int radius) {
		// Takes dp: 10 at density 2 gives 20 pixels, and nothing is redrawn when the pixel value
		// is unchanged.
		int r = dpToPx(radius);
		if (cornerRadius != r) {
			cornerRadius = r;
			invalidate();
		}
	}

	public void setType(int t) {
		if (type == t) return;
		type = t;
		// Any value other than the two type constants falls back to the circle type; a new layout
		// is requested because only the circle type squares its size in onMeasure.
		if(t!=TYPE_ROUND_RECT && t!=TYPE_CIRCLE) {
			type=TYPE_CIRCLE;
		}
		requestLayout();	}
}
