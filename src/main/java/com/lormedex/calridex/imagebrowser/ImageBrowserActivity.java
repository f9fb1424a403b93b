package com.lormedex.calridex.imagebrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.R;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.image2.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：左右滑动查看 "image_url" 里的图片，从 "init_show_position" 开始。
 * 可显示删除按钮；需要结果时把删掉的图片地址以 "mDelUrls" 返回。
 */
public class ImageBrowserActivity extends BaseMFragmentActivity {

    public static final String EXTRA_IMAGE_URL = "image_url";
    public static final String EXTRA_POSITION = "init_show_position";
    /** 是否显示删除按钮 */
    public static final String EXTRA_SHOW_DELETE = "show_delete";
    /** 关闭时是否返回删除结果 */
    public static final String EXTRA_RETURN_RESULT = "return_result";
    public static final String EXTRA_NEED_RESULT = EXTRA_RETURN_RESULT;
    /** 是否允许更多操作(删除)；false 时只浏览 */
    public static final String EXTRA_OPTION_ENABLED = "option_enabled";
    public static final String EXTRA_EDITABLE = EXTRA_OPTION_ENABLED;
    public static final String EXTRA_FLAG = EXTRA_OPTION_ENABLED;
    /** 返回结果里被删除的图片地址 */
    public static final String RESULT_DELETED_URLS = "mDelUrls";

    protected final List<String> urls = new ArrayList<>();
    private final ArrayList<String> deletedUrls = new ArrayList<>();
    private ViewPager viewPager;
    private TextView indexText;
    private View deleteView;
    private boolean returnResult;

    public static void start(Activity activity, List<String> urls, int position, boolean showDelete) {
        Intent intent = new Intent(activity, ImageBrowserActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URL, new ArrayList<>(urls));
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_SHOW_DELETE, showDelete);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_image_browser;
    }

    @Override
    protected void initWidgets() {
        viewPager = findViewById(R.id.viewPager);
        indexText = findViewById(R.id.tvIndex);
        deleteView = findViewById(R.id.ivDelete);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        deleteView.setOnClickListener(v -> deleteCurrent());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Object list = intent.getSerializableExtra(EXTRA_IMAGE_URL);
        if (list instanceof List) {
            for (Object url : (List<Object>) list) {
                if (url != null) urls.add(url.toString());
            }
        }
        boolean optionEnabled = intent.getBooleanExtra(EXTRA_OPTION_ENABLED, true);
        boolean showDelete = optionEnabled && intent.getBooleanExtra(EXTRA_SHOW_DELETE, false);
        returnResult = intent.getBooleanExtra(EXTRA_RETURN_RESULT, false);
        deleteView.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new ImagePagerAdapter());
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        if (position >= 0 && position < urls.size()) {
            viewPager.setCurrentItem(position, false);
        }
        updateIndex();
    }

    private void updateIndex() {
        indexText.setText(urls.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + urls.size());
    }

    private void deleteCurrent() {
        if (urls.isEmpty()) return;
        int position = viewPager.getCurrentItem();
        deletedUrls.add(urls.remove(position));
        viewPager.getAdapter().notifyDataSetChanged();
        if (urls.isEmpty()) {
            finish();
            return;
        }
        viewPager.setCurrentItem(Math.min(position, urls.size() - 1), false);
        updateIndex();
    }

    @Override
    public void finish() {
        if (returnResult || !deletedUrls.isEmpty()) {
            Intent data = new Intent();
            data.putStringArrayListExtra(RESULT_DELETED_URLS, deletedUrls);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> finish());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader2.getInstance().loadImage(container.getContext(), imageView, urls.get(position));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
