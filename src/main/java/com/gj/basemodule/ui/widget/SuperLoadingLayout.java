/*
 * Wraps a single content child declared in XML and switches between it and inflated loading, empty
 * and error views according to one state value. After inflation, onFinishInflate takes the child
 * as content, adds the other three views and hides all four, since the state starts as STATE_NONE.
 * setState and its aliases change the state and recompute visibility. startLoadData and a tap on
 * the error view switch to loading and call the stored load listener, which the reload setters
 * also fill by adapting their callback.
 */
package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.basemodule.resources.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

/**
 *
 * 封装加载中、内容、空、错误等几种状态的布局
 */
public class SuperLoadingLayout extends FrameLayout
{
	public static final int STATE_LOADING = 0; //加载中

	public static final int STATE_EMPTY = 1; //空

	public static final int STATE_ERROR = 2; //错误

	public static final int STATE_CONTENT = 3; //内容

	public static final int STATE_NONE = 4; //被隐藏

	@Retention(RetentionPolicy.SOURCE)
	public @interface LoadingState {
	}

	/**
	 * Drives visibility: at most one of the four views is VISIBLE, and STATE_NONE or any unknown
	 * value hides them all.
	 */
	private int state = STATE_NONE;

	private View contentView;
	private View loadingView, errorView;
	public View emptyView;

	private int loadingLayoutRes, emptyLayoutRes, errorLayoutRes;

	private OnStartLoadDataListener loadListener;

	public SuperLoadingLayout(Context context)
	{
		this(context, null);
	}

	public SuperLoadingLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperLoadingLayout);
		try
		{
			// Each falls back to a default layout when its attribute is absent.
			loadingLayoutRes = a.getResourceId(R.styleable.SuperLoadingLayout_loadingLayout, R.layout.loading_layout);
			emptyLayoutRes = a.getResourceId(R.styleable.SuperLoadingLayout_emptyLayout, R.layout.empty_layout);
			errorLayoutRes = a.getResourceId(R.styleable.SuperLoadingLayout_errorLayout, R.layout.error_layout);
		} finally
		{
			a.recycle();
		}
	}

	//inflate加载中、空、错误子View
	private void inflateChildViews()
	{
		// Inflated with no parent, so addView gives each one FrameLayout's default match_parent
		// params.
		loadingView = View.inflate(getContext(), loadingLayoutRes, null);
		addView(loadingView);

		emptyView = View.inflate(getContext(), emptyLayoutRes, null);
		addView(emptyView);

		errorView = View.inflate(getContext(), errorLayoutRes, null);
		addView(errorView);

		errorView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tap retries only when a listener has been set, and it shows the loading view
				// before calling back.
				if (loadListener != null)
				{
					setState(STATE_LOADING);
					loadListener.onStartLoadData();
				}
			}
		});
		updateViewVisibility(); //更新View可见性
	}

	//更新View可见性
	private void updateViewVisibility()
	{
		// Requires onFinishInflate to have run; until then contentView and the other views are
		// null.
		contentView.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
		errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
		if (state == STATE_LOADING)
			loadingView.setVisibility(View.VISIBLE);
		else
			loadingView.setVisibility(View.GONE);
	}

	public void setState(int state)
	{
		// Setting the current state again does nothing.
		if (this.state == state)
			return;
		this.state = state;
		updateViewVisibility(); //更新View可见性
	}

	/**
	 * 开始加载数据
	 */
	public void startLoadData(OnStartLoadDataListener loadListener)
	{
		Objects.requireNonNull(loadListener, "OnStartLoadDataListener can not be null,you must trigger the callback");
		this.loadListener = loadListener;
		// Starts loading only from a state other than content or loading. A call made while
		// loading, or once content shows, just replaces the listener without calling it.
		if (state != STATE_CONTENT && state != STATE_LOADING)
		{
			state = STATE_LOADING;
			updateViewVisibility();
			this.loadListener.onStartLoadData();
		}
	}

	public int getCurrentState()
	{
		return state;
	}

	public View getEmptyView()
	{
		return emptyView;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Layout preview skips the checks and the child inflation.
		if (isInEditMode())
			return;
		if (getId() == NO_ID)
			setId(R.id.super_loading_layout);
		// Exactly one XML child is required; it becomes the content view.
		if (getChildCount() == 0)
		{
			throw new IllegalArgumentException("SuperLoadingLayout need a successView to show");
		}else if (getChildCount() > 1)
		{
			throw new IllegalStateException("SuperLoadingLayout can host only one direct child");
		}
		contentView = getChildAt(0);
		inflateChildViews();
	}

	public void setEmptyViewRes(@LayoutRes int emptyViewRes)
	{
		if (emptyView != null)
		{
			for (int i = 0; i < getChildCount(); i++)
			{
				if (getChildAt(i) == emptyView)
				{
					removeViewAt(i);
					break;
				}
			}
		}
		// Inflated against this layout to get its layout params but not attached; it is added only
		// after the old empty view is removed, with its visibility matched to the current state.
		emptyView = LayoutInflater.from(getContext()).inflate(emptyViewRes, this, false);
		emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
		addView(emptyView);
	}

	public interface OnStartLoadDataListener
	{
		void onStartLoadData();
	}

	/**
	 * 点击错误页重新加载（调用方使用的名称）
	 */
	public interface OnReloadListener
	{
		void onReload();
	}

	public interface ReloadListener extends OnReloadListener
	{
	}

	public void setOnReloadListener(OnReloadListener listener)
	{
		// Adapts the reload callback into the load listener that the error view calls; passing
		// null clears it.
		this.loadListener = listener == null ? null : listener::onReload;
	}

	public void setReloadListener(ReloadListener listener)
	{
		setOnReloadListener(listener);
	}

	public void setOnRetryListener(OnReloadListener listener)
	{
		setOnReloadListener(listener);
	}

	/**
	 * Alias of setState, like the three methods after it.
	 */
	public void setStatus(int state)
	{
		setState(state);
	}

	public void showStatus(int state)
	{
		setState(state);
	}

	public void showState(int state)
	{
		setState(state);
	}

	public void setLoadingState(int state)
	{
		setState(state);
	}
}
