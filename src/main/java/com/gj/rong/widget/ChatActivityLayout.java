/*
 * Image carousel for the chat screen: the layout inflates a ViewPager and a page indicator, and an
 * inner PagerAdapter turns a list of image items into one page each. setData hands the list to the
 * adapter and sizes the indicator, page selection moves the indicator, and clear empties both. A
 * listener given to setOnItemClickListener is passed to the adapter, which attaches it to each
 * image as that page is built.
 */
package com.gj.rong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gj.basemodule.image2.ImageLoader2;
import com.lormedex.calridex.ui.widget.banner.PagerIndicator;
import com.gj.rong.model.ImageItem;

import com.lormedex.calridex.R;

import java.util.ArrayList;
import java.util.List;

public class ChatActivityLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private ImagePagerAdapter adapter;
    private PagerIndicator indicator;

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    public ChatActivityLayout(Context context) {
        this(context, null);
    }

    public interface OnItemClickListener {
        void onItemClick(ImageItem bean);
    }

    /**
     * Runs from the two-argument constructor, which the one-argument one also reaches, so adapter
     * and indicator are set before any public method is called.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_activity, ChatActivityLayout.this, true);
        ViewPager viewPager = findViewById(R.id.chatActivityPager);
        indicator = findViewById(R.id.chatActivityIndicator);
        adapter = new ImagePagerAdapter(context);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Removing first keeps this layout from being registered twice as a page listener.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void clear() {
        // A new empty list replaces the old one, which is left as it was.
        adapter.setData(new ArrayList<>());
        indicator.setTotal(0);
    }

    @Override
    public void onPageSelected(int i) {
        indicator.setSelectPosition(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public ChatActivityLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setData(List<ImageItem> items) {
        // A null list is ignored and the current pages stay; pass an empty list or call clear to
        // remove them.
        if (null == items) {
            return;
        }

        adapter.setData(items);
        indicator.setTotal(adapter.getCount());

        // With zero or one page the indicator is INVISIBLE, so it still keeps its space in the
        // layout.
        if (adapter.getCount() > 1) {
            indicator.setVisibility(VISIBLE);
        } else {
            indicator.setVisibility(INVISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // The listener is read when a page is bound, so pages already built get a click handler
        // only once they are rebuilt, for example by the next setData.
        adapter.setListener(listener);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private Context context;
        private List<ImageItem> data;
        private OnItemClickListener listener;
        private int currentPosition = -1;

        private ImagePagerAdapter(Context context) {
            this.context = context;
            data = new ArrayList<>();
        }

        private void onImageClick(ImageItem bean, View view) {
            listener.onItemClick(bean);
        }

        private void bindImage(View v, final ImageItem bean) {
            ImageView imageView = v.findViewById(R.id.chatActivityImage);
            if (bean.url.endsWith(".gif")) {
                ImageLoader2.getInstance().loadImage(context, imageView, bean.url);
            } else {
                ImageLoader2.getInstance().loadImage(context, imageView, bean.url);
            }

            // With no listener no click handler is set, so onImageClick never runs with a null
            // listener.
            if (listener != null) {
                imageView.setOnClickListener(view -> onImageClick(bean, view));
            }
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Every path returns POSITION_NONE, so each notifyDataSetChanged makes the ViewPager
         * destroy and rebuild all pages; the empty check comes before the tag cast.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            if (getCount() == 0) {
                return POSITION_NONE;
            }
            if ((int) ((View) object).getTag() == currentPosition) {
                return POSITION_NONE;
            }
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View imageLayout = LayoutInflater.from(context)
                    .inflate(R.layout.item_chat_activity_image, container, false);
            bindImage(imageLayout, data.get(position));
            container.addView(imageLayout);
            imageLayout.setTag(position);
            return imageLayout;
        }

        public void setData(List<ImageItem> data) {
            // The adapter keeps the caller's list itself, so later changes to that list appear the
            // next time pages are built.
            this.data = data;
            notifyDataSetChanged();
        }
    }
}
