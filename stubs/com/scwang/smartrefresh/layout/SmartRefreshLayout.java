/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which the project's
 * Maven repository does not serve (it has only 2.x, under other packages). Written from the app's calls:
 * a ViewGroup that hosts one content child between a header and a footer (ClassicsHeader/ClassicsFooter
 * unless the layout XML gives its own), calls the refresh listener when pulled down past the header or on
 * autoRefresh(), the load-more listener when pulled up past the footer or when its list is scrolled to the
 * end, and goes back to rest on finishRefresh/finishLoadMore.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::loadMoreAtEnd;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadMoreSetByApp;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;

    /** How far the content is moved: > 0 shows the header, < 0 the footer. */
    private int spinner;
    private ValueAnimator spinnerAnimator;
    private float lastDownY;
    private boolean dragging;
    private boolean draggingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- the app's API ----

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Setting a listener turns load-more on, unless the app has set it with setEnableLoadMore. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetByApp) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreSetByApp = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    /** Refreshes on the next main-thread turn, so that listeners set right after this call get it. */
    @Override
    public boolean autoRefresh() {
        if (!isIdle() || !enableRefresh) {
            return false;
        }
        handler.post(() -> {
            if (isIdle() && enableRefresh) {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        runAfter(delayed, () -> {
            if (state == RefreshState.Refreshing) {
                setState(RefreshState.RefreshFinish);
                animateSpinner(0, () -> setState(RefreshState.None));
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        runAfter(delayed, () -> {
            if (state == RefreshState.Loading) {
                setState(RefreshState.LoadFinish);
                animateSpinner(0, () -> setState(RefreshState.None));
            }
        });
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        addDefaultHeaderAndFooter();
        return header;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        addDefaultHeaderAndFooter();
        return footer;
    }

    // ---- states ----

    private boolean isIdle() {
        return state == RefreshState.None || state == RefreshState.RefreshFinish
                || state == RefreshState.LoadFinish;
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), null);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), null);
        loadMoreListener.onLoadMore(this);
    }

    private void runAfter(int delayed, Runnable action) {
        if (delayed > 0) {
            handler.postDelayed(action, delayed);
        } else {
            action.run();
        }
    }

    /** Load-more without a pull, once the list has been scrolled to its end. */
    private void loadMoreAtEnd() {
        View target = scrollTarget();
        if (isIdle() && !dragging && canLoadMore() && target != null
                && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    // ---- children ----

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader && header == null) {
            header = (RefreshHeader) child;
        } else if (child instanceof RefreshFooter && footer == null) {
            footer = (RefreshFooter) child;
            if (noMoreData) {
                footer.setNoMoreData(true);
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (header != null && child == header.getView()) {
            header = null;
        } else if (footer != null && child == footer.getView()) {
            footer = null;
        }
    }

    private void addDefaultHeaderAndFooter() {
        if (header == null) {
            addView(new ClassicsHeader(getContext()), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer == null) {
            addView(new ClassicsFooter(getContext()), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addDefaultHeaderAndFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addDefaultHeaderAndFooter();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    private boolean isHeaderOrFooter(View child) {
        return (header != null && child == header.getView()) || (footer != null && child == footer.getView());
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isHeaderOrFooter(child)) {
                return child;
            }
        }
        return null;
    }

    /** The view whose scrolling decides whether a pull goes to this layout: a list, a scroll view... */
    private View scrollTarget() {
        View content = content();
        View scrollable = content == null ? null : findScrollable(content);
        return scrollable != null ? scrollable : content;
    }

    private static View findScrollable(View view) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int headerHeight() {
        int h = header == null ? 0 : header.getView().getMeasuredHeight();
        return h > 0 ? h : DensityUtil.dp2px(60);
    }

    private int footerHeight() {
        int h = footer == null ? 0 : footer.getView().getMeasuredHeight();
        return h > 0 ? h : DensityUtil.dp2px(60);
    }

    // ---- measure and layout: content fills the layout, header above it, footer below ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (!isHeaderOrFooter(child)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (footer != null && child == footer.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top + lp.topMargin, left + w, top + lp.topMargin + h);
            }
            child.setTranslationY(spinner);
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    // ---- moving the content ----

    private void moveSpinner(int value) {
        spinner = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    private void animateSpinner(int target, Runnable whenDone) {
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
        }
        if (spinner == target) {
            if (whenDone != null) {
                whenDone.run();
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(spinner, target).setDuration(250);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && whenDone != null) {
                    whenDone.run();
                }
            }
        });
        spinnerAnimator = animator;
        animator.start();
    }

    // ---- pulling ----

    /** Starts a pull when the finger has moved far enough and the list can't scroll that way itself. */
    private boolean startDragIfPulled(float y) {
        if (dragging || !isIdle()) {
            return dragging;
        }
        float dy = y - lastDownY;
        View target = scrollTarget();
        if (dy > touchSlop && enableRefresh && (target == null || !target.canScrollVertically(-1))) {
            draggingDown = true;
        } else if (dy < -touchSlop && enableLoadMore && (target == null || !target.canScrollVertically(1))) {
            draggingDown = false;
        } else {
            return false;
        }
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
        }
        dragging = true;
        lastDownY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfPulled(ev.getY())) {
                    int offset = (int) ((ev.getY() - lastDownY) / 2);
                    if (draggingDown) {
                        moveSpinner(Math.max(0, offset));
                        setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else {
                        moveSpinner(Math.min(0, offset));
                        setState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (up && draggingDown && spinner >= headerHeight()) {
                        startRefresh();
                    } else if (up && !draggingDown && -spinner >= footerHeight() && canLoadMore()) {
                        startLoadMore();
                    } else {
                        setState(RefreshState.None);
                        animateSpinner(0, null);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
