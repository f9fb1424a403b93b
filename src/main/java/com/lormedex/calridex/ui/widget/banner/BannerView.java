/*
 * Shows a banner of pages in a ViewPager that this layout creates itself, with a PagerIndicator
 * dot row and optional timed rotation. setData rebuilds the pager and creates one view per data
 * item. initPager then attaches a fresh adapter, forwards page changes to the indicator and the
 * client listener, and starts AutoPlayer when auto play is on. In auto or manual mode the adapter
 * reports Integer.MAX_VALUE pages and maps each position to a data index by modulo, so the pages
 * appear to loop. Touches, visibility and window attachment pause and resume rotation.
 */
package com.lormedex.calridex.ui.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 广告轮播
 */
public class BannerView extends RelativeLayout {
    /**
     * Always true, so the pager keeps one page on each side offscreen.
     */
    private static final boolean AUTO_LOOP = true;
    private static final int DEFAULT_INTERVAL = 5000;
    private ViewPager viewPager;
    private BannerPagerAdapter adapter;
    private AutoPlayer autoPlayer;
    private ImageBinder imageBinder;
    private ItemViewFactory viewFactory;
    private PagerIndicator indicator;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnBannerItemClickListener itemClickListener;

    private List<View> views;
    /**
     * Set only when there are fewer than three items. It holds three view objects, so the current
     * page and its two neighbours never need the same view.
     */
    private List<View> loopViews;

    /**
     * The setters make the two modes mutually exclusive. Auto mode starts mid-range and rotates;
     * manual mode gives the adapter an endless page count without timed rotation. Both are read by
     * initPager, so they must be set before setData.
     */
    private boolean autoPlayable;
    private boolean manualPlayable;
    private int autoPlayInterval;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private int getHalfMaxZeroPosition() {
        // Returns the largest multiple of the item count not above Integer.MAX_VALUE / 2, so the
        // position maps to index 0 and leaves room to move either way. With 2 items, 1073741823 %
        // 2 is 1, giving 1073741822.
        return Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % views.size();
    }

    private void initPager() {
        // Throws NullPointerException with this message when no indicator was found in the layout
        // or set through the setter.
        Objects.requireNonNull(indicator, "call setPagerIndicator(PagerIndicator indicator) first");

        indicator.setTotal(views.size());

        // An existing adapter means an earlier build. Its page listeners are cleared and rotation
        // is stopped before the new adapter takes over.
        if (adapter != null) {
            resetPager();
        }

        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);

        // AutoPlayer.start seeks to the start position itself, so the position is set directly
        // here only in the non-auto case.
        int start = autoPlayable ? getHalfMaxZeroPosition() : 0;
        if (autoPlayable) {
            startAutoPlay(start);
        } else {
            viewPager.setCurrentItem(start);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Pager positions are mapped to data indices before any listener outside sees
                // them.
                int index = position % views.size();

                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(index, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int index = position % views.size();
                indicator.setSelectPosition(index);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(index);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });

        // Indicator taps are wired only when auto play is off. In manual mode a tap jumps into the
        // middle range rather than to the raw index.
        if (!autoPlayable) {
            indicator.setOnItemClickListener(new PagerIndicator.OnIndicatorClickListener() {
                @Override
                public void onItemClick(int position) {
                    int newPosition = manualPlayable ? getHalfMaxZeroPosition() + position : position;
                    viewPager.setCurrentItem(newPosition);
                }
            });
        }

    }

    private void resetPager() {
        // Detaches all page listeners and stops rotation. Used before replacing the adapter and
        // when the host activity finishes.
        viewPager.clearOnPageChangeListeners();
        stopAutoPlay();
    }

    private View createPlaceholderView() {
        // Empty ImageView page used when no ItemViewFactory is set. ImageBinder fills it in
        // instantiateItem.
        ImageView placeholderView = new ImageView(getContext());
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        placeholderView.setLayoutParams(layoutParams);

        return placeholderView;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerView);

        autoPlayable = a.getBoolean(R.styleable.BannerView_auto_play, true);
        manualPlayable = a.getBoolean(R.styleable.BannerView_manual_play, false);
        autoPlayInterval = a.getInt(R.styleable.BannerView_auto_play_interval, DEFAULT_INTERVAL);

        a.recycle();

        // Because the pager is created during construction, it is already the first child when
        // inflated children are appended.
        createViewPager();
    }

    /**
     * Only data.size() is used here. Item contents reach the pages through the factory or binder
     * by index.
     */
    private <T> void buildViews(List<T> data) {
        if (views == null) {
            views = new ArrayList<>();
        } else {
            views.clear();
        }

        for (int i = 0; i < data.size(); i++) {
            if (viewFactory == null) {
                View placeholderView = createPlaceholderView();
                views.add(placeholderView);
            } else {
                views.add(viewFactory.createView(i));
            }
        }

        // copy if view count is 1 or 2 when use PagerAdapter.
        if (views.size() < 3) {
            if (loopViews != null) {
                loopViews.clear();
            }

            // One item grows the list from 1 to 2 to 3 views, and two items grow it from 2 to 3.
            // The extra entries are new views made for index 0, and real binding by index happens
            // in instantiateItem.
            loopViews = new ArrayList<>(views);
            if (viewFactory == null) {
                loopViews.add(createPlaceholderView());
            } else {
                loopViews.add(viewFactory.createView(0));
            }
            if (loopViews.size() == 2) {
                if (viewFactory == null) {
                    loopViews.add(createPlaceholderView());
                } else {
                    loopViews.add(viewFactory.createView(0));
                }
            }
        } else {
            // Three or more items give enough distinct views, so positions pick from views
            // directly.
            loopViews = null;
        }

        initPager();
    }

    private void startAutoPlay(int from) {
        if (autoPlayer == null) {
            // AutoPlayer is created once and bridges to the pager. Its count is the adapter's
            // count, Integer.MAX_VALUE in auto mode, so it wraps only at the far end and even a
            // single item keeps rotating.
            autoPlayer = new AutoPlayer(new AutoPlayable() {
                @Override
                public int getCount() {
                    return adapter.getCount();
                }

                @Override
                public void setCurrentPosition(int to) {
                    viewPager.setCurrentItem(to);
                }

                @Override
                public void moveToNext() {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }

                @Override
                public int getCurrentPosition() {
                    return viewPager.getCurrentItem();
                }
            });
        } else {
            // An existing player is stopped first, because AutoPlayer.start returns early while
            // already playing.
            stopAutoPlay();
        }

        autoPlayer.setInterval(autoPlayInterval);
        autoPlayer.start(from);
    }

    private boolean singlePlay = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Holding a finger on the banner pauses rotation. Lifting or cancelling the touch resumes
        // it unless singlePlay is set.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pauseAutoPlay();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!singlePlay) {
                    resumeAutoPlay();
                }

            default:
                break;
        }
        // Exceptions from the pager's touch handling are printed, and the event is then reported
        // as consumed.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes even when singlePlay is set, unlike the touch and visibility paths.
        resumeAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Context context = getContext();
        // A finishing activity gets its rotation stopped and listeners cleared. Otherwise rotation
        // is only paused, so reattaching can resume it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            resetPager();
        } else {
            pauseAutoPlay();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) return;

        // The pager added in the constructor is child 0, so two children means exactly one
        // inflated child. When casting the first child fails, the second is used as the indicator.
        if (getChildCount() == 2) {
            try {
                indicator = (PagerIndicator) getChildAt(0);
            } catch (Exception e) {
                indicator = (PagerIndicator) getChildAt(1);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the banner pauses rotation. Showing it resumes rotation unless singlePlay is set.
        switch (visibility) {
            case INVISIBLE:
            case GONE:
                pauseAutoPlay();
                break;
            case VISIBLE:
                if (!singlePlay) {
                    resumeAutoPlay();
                }
                break;
            default:
                break;
        }
    }

    public void createViewPager() {
        if (viewPager != null) {
            removeView(viewPager);
        }

        viewPager = new ViewPager(getContext());
        viewPager.setOffscreenPageLimit(AUTO_LOOP ? 1 : 3);
        // -1 is MATCH_PARENT on both axes. Index 0 makes the pager draw beneath the other
        // children, such as the indicator.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        addView(viewPager, 0, layoutParams);
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void pauseAutoPlay() {
        if (autoPlayer != null) {
            autoPlayer.pause();
        }
    }

    public void setAutoPlayInterval(int interval) {
        autoPlayInterval = interval;
    }

    public void setAutoPlayable(boolean autoPlayable) {
        // Turning this on clears manual mode. It takes effect at the next setData.
        this.autoPlayable = autoPlayable;
        manualPlayable = false;
    }

    public void setCurrentItem(int position) {
        // Takes a raw pager position and jumps there without animation. No modulo mapping is
        // applied here.
        viewPager.setCurrentItem(position, false);
    }

    public void setData(List<?> data) {
        // Empty data stops rotation and removes the adapter, but keeps the current pager and the
        // indicator dots.
        if (data == null || data.size() == 0) {
            stopAutoPlay();
            viewPager.setAdapter(null);
            return;
        }

        // A new pager is created for every non-empty data set before the views are built.
        createViewPager();

        buildViews(data);
    }

    public void setFitItemAdapter(ImageBinder adapter) {
        this.imageBinder = adapter;
    }

    public void setManualPlayable(boolean manualPlayable) {
        this.manualPlayable = manualPlayable;
        autoPlayable = false;
    }

    public void setOnItemClickListener(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnPagerChangedListener(ViewPager.SimpleOnPageChangeListener pagerChangedListener) {
        this.pageChangeListener = pagerChangedListener;
    }

    public void setPagerIndicator(PagerIndicator indicator) {
        this.indicator = indicator;
    }

    public void setSinglePlay(boolean singlePlay) {
        this.singlePlay = singlePlay;
    }

    public void setViewHolder(ItemViewFactory holder) {
        this.viewFactory = holder;
    }

    public void resumeAutoPlay() {
        if (autoPlayer != null) {
            autoPlayer.resume();
        }
    }

    public void resumeAutoPlayImmediately() {
        if (autoPlayer != null) {
            autoPlayer.resumeImmediately();
        }
    }

    public void stopAutoPlay() {
        if (autoPlayer != null) {
            autoPlayer.stop();
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count is finite only when neither mode is on. Otherwise the pager can run up to
            // Integer.MAX_VALUE positions.
            if (views == null) return 0;
            else if (!autoPlayable && !manualPlayable) return views.size();
            else return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // index chooses the data item to bind. When loopViews exist, the view object is picked
            // separately by position % 3; for example, with two items position 4 binds index 0
            // into loopViews slot 1.
            final int index = position % views.size();

            View view;
            if (loopViews == null) {
                view = views.get(index);
            } else {
                view = loopViews.get(position % loopViews.size());
            }

            // The factory takes precedence. ImageBinder is used only without one, and in that case
            // every view is an ImageView from createPlaceholderView.
            if (viewFactory != null) {
                viewFactory.bindView(view, index);
            } else if (imageBinder != null) {
                imageBinder.bindImage((ImageView) view, index);
            }

            // The click listener is recreated on every instantiation, so it always reports the
            // index currently bound to that view.
            if (itemClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(index);
                    }
                });
            }

            // A view can have only one parent, so it is removed from wherever it sits before being
            // added to the container.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(view);
            }

            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as changed, so notifyDataChanged makes the pager rebuild all its
            // current pages.
            return POSITION_NONE;
        }
    }

    public interface ItemViewFactory {
        View createView(int position);

        void bindView(View view, int position);
    }

    public interface ImageBinder {
        void bindImage(ImageView imageView, int position);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
