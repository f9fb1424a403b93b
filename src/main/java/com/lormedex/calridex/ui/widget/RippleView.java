/*
 * Draws circles centred in the view that grow by a fixed step on every frame and are dropped once
 * their radius passes half the view width. Each onDraw runs drawRipples, which paints and advances
 * every ripple, decides whether to launch another, and then requests the next frame, so the
 * animation keeps itself going through repeated redraws. start and stop only control whether new
 * ripples are launched. Existing ripples keep expanding either way, and frames keep being
 * requested.
 */
package com.lormedex.calridex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.lormedex.calridex.R;
import com.gj.basemodule.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RippleView extends View {

	private Context context;
	private Paint paint;
	private List<RippleCircle> ripples;
	private String tag = RippleView.class.getSimpleName();

	/***
	 * Attributes that can be configured
	 */
	private int color;//Circle of color

	/**
	 * Pixels added to each ripple's radius on every frame.
	 */
	private int speed;//Diffusion speed
	/**
	 * Radius that the lone ripple must exceed before a second one is launched. It is read in dp
	 * and converted to pixels in init.
	 */
	private int density;//Waves density around the display
    private boolean fill;
    private boolean alphaFade;

	/**
	 * Set when the second ripple of a pair is launched. The one-second spawn delay is measured
	 * from this time.
	 */
	private long lastRippleTime;//Last ripple launch time
	private float viewWidth;
	private float viewHeight;
	private boolean running = false;
	/**
	 * True while a lone ripple may spawn its follower by radius. It is cleared once that follower
	 * appears, so the next launch waits for the timer instead.
	 */
	private boolean readyForNext = true;

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// setup the ripple view
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);

		color = a.getColor(R.styleable.RippleView_rColor, 0xff0000ff); // 默认蓝色

		speed = a.getInt(R.styleable.RippleView_rSpeed, 1); // 默认速度
		density = a.getInt(R.styleable.RippleView_rDensity, 30);// 默认密度
		fill = a.getBoolean(R.styleable.RippleView_rIsFill, true);
        alphaFade = a.getBoolean(R.styleable.RippleView_rIsAlpha, true);

		a.recycle();

		// init must run after the attributes are read, because it builds the paint from color and
		// fill and converts density.
		init();
	}

	private void drawRipples(Canvas canvas) {
		canvas.save();
		for (int i = 0; i < ripples.size(); i++) {
			RippleCircle circle = ripples.get(i);
			paint.setAlpha(circle.alpha);
			// The radius is reduced by the stroke width so the outline stays inside the circle's
			// nominal size.
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, circle.radius
					- paint.getStrokeWidth(), paint);

			if (circle.radius > viewWidth / 2) {
				// A ripple wider than half the view is dropped after this last paint.
				ripples.remove(i);
			} else {
				if (alphaFade) {
					if (circle.radius > viewWidth) {
						circle.radius = (int) viewWidth;
					}
					float thisRadius = circle.radius * 1.0f;
					// Alpha falls linearly with the radius and is then halved. For a view 240 px
					// wide and a radius of 60, 255 - 0.25 * 255 gives 191, which is halved to 95.
					int maxalpha = (int) (255 - ((thisRadius / viewWidth) * 255));
					maxalpha = (int) (0.5 * maxalpha);
					circle.alpha = maxalpha;
				}
				circle.radius += speed;
			}
		}

		// When stopped, no ripples are launched, but the next frame is still requested so the
		// remaining ripples finish expanding.
		if (!running) {
			ViewCompat.postInvalidateOnAnimation(RippleView.this);
			canvas.restore();
			return;
		}

		// The launch cycle works like this. An empty list first gets a ripple through the timer
		// branch, since lastRippleTime starts at zero. Once that ripple grows past density, a
		// second one follows. After the first is removed, the next launch waits until one second
		// has passed since that follower.
		if(ripples.size() == 1 && readyForNext) {
        	//only one ripple, and ready for the next ripple, draw it
        	RippleCircle previousRipple = ripples.get(ripples.size()-1);
        	if(previousRipple.radius > density) {
        		//if the existing ripple radius exceeds the density, add a new ripple
        		ripples.add(new RippleCircle((int) viewWidth/4, 255));
        		lastRippleTime = System.currentTimeMillis();
        		readyForNext = false;
        	}
        }
        else if(ripples.size() < 2 && (System.currentTimeMillis() - lastRippleTime) > 1000) {
            //if more than one second has passed since the last ripple, add another ripple in the view
			ripples.add(new RippleCircle((int) viewWidth / 4, 255));
			readyForNext = true;
		}

		ViewCompat.postInvalidateOnAnimation(RippleView.this); // schedule the
																// next redraw
		canvas.restore();
	}

	private void init() {
		context = getContext();
		paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(Utils.dip2px(1));

        if (fill) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		ripples = new ArrayList<>();
		// Converts the dp value from the attributes to pixels once, so density is in pixels from
		// here on.
		density = Utils.dip2px(density);
		setBackgroundColor(Color.TRANSPARENT);
	}

	public boolean isRunning(){
		return running;
	}
	
	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawRipples(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Only an exact size spec is honoured. AT_MOST and UNSPECIFIED both fall back to 120 dp on
		// that axis.
		if (widthMode == MeasureSpec.EXACTLY) {
			viewWidth = widthSize;
		} else {
			viewWidth = Utils.dip2px(120);
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			viewHeight = heightSize;
		} else {
			viewHeight = Utils.dip2px(120);
		}

		setMeasuredDimension((int) viewWidth, (int) viewHeight);
	}

	/**
	 * set ripple's color
	 */
	public void setColor(@ColorRes int newColor) {
		if(color == newColor){
			return;
		}
		color = newColor;
		// Resolves the resource id to a color value before handing it to the paint.
		paint.setColor(ContextCompat.getColor(context, newColor));

	}

	/**
	 * One ripple's current radius in pixels and its paint alpha from 0 to 255.
	 */
	class RippleCircle {
		int radius;
		int alpha;

		RippleCircle(int radius, int alpha) {
			this.radius = radius;
			this.alpha = alpha;
		}
	}

}
