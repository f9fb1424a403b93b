/*
 * Wraps a loading view so it works with a host-supplied layout. The constructor reads resource ids
 * for an empty-state container and the image, progress and info views from the LoadingProgress
 * styleable, then sets useDefaultLayout to false. After inflation the container is looked up by id
 * and shown. Each show call delegates to the parent first, then shows the container only when a
 * positive image resource id was passed.
 */
package com.lormedex.calridex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lormedex.calridex.R;

@SuppressLint("NewApi")
public class LoadingProgressEmptyJump extends LoadingProgress {

	private int emptyLayoutId;
	private LinearLayout emptyLayout;
	
	public LoadingProgressEmptyJump(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.LoadingProgress, 0, 0);

		// A missing attribute yields 0, so emptyLayout stays null and every visibility toggle
		// below is skipped.
		emptyLayoutId = typedArray.getResourceId(R.styleable.LoadingProgress_LoadingEmptyLayout, 0);
		loadingImageId = typedArray.getResourceId(R.styleable.LoadingProgress_LoadingImage, 0);
		loadingProgressId = typedArray.getResourceId(R.styleable.LoadingProgress_LoadingProgress, 0);
		loadingInfoId = typedArray.getResourceId(R.styleable.LoadingProgress_LoadingInfo, 0);
		typedArray.recycle();
		useDefaultLayout = false;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void showEmpty(String info, int resId) {
		super.showEmpty(info, resId);
		if (emptyLayout != null) {
			// For example, showEmpty("none", 0) hides the container with GONE, while a real
			// drawable id shows it.
			if (resId > 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void showError(String info, int resId) {
		super.showError(info, resId);
		if (emptyLayout != null) {
			if (resId > 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
		}
			
	}
	
	@Override
	public void showLoading(String info, int resId) {
		super.showLoading(info, resId);
		if (emptyLayout != null) {
			if (resId > 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (emptyLayoutId != 0) {
			// The view with this id must be a LinearLayout inside this view, because the cast and
			// the setVisibility call depend on it.
			emptyLayout = (LinearLayout) findViewById(emptyLayoutId);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setShowImage(int resId) {
		// Unlike the show methods, this makes the container visible regardless of resId.
		super.setShowImage(resId);
		if (emptyLayout != null) {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
}
