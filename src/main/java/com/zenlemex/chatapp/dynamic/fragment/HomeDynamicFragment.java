package com.zenlemex.chatapp.dynamic.fragment;

import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.listener.TabFragmentListener;
import com.gj.basemodule.model.HomeTabEntity;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.zenlemex.chatapp.dynamic.activity.ReleaseDynamicActivity;
import com.zenlemex.chatapp.dynamic.viewbinder.DynamicTabAdapter;
import com.zenlemex.chatapp.video.UploadManager;
import com.zenlemex.login.model.MFConfig;
import com.zenlemex.login.model.TabModel;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 首页"动态"tab：MFConfig.getMomentTabs() 的各页(DynamicTabAdapter 给出的 DynamicListFragment)、发布入口和发布进度。
 */
public class HomeDynamicFragment extends BaseFragment implements UploadManager.ProgressListener, TabFragmentListener {

    private static final int REQUEST_PUBLISH = 11;

    private DynamicTabAdapter tabAdapter;
    private ViewPager viewPager;
    private View publishStateLayout;
    private ProgressBar publishProgress;
    private TextView publishStateText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dynamic;
    }

    @Override
    protected void initViews() {
        publishStateLayout = rootView.findViewById(R.id.rlPublishState);
        publishProgress = rootView.findViewById(R.id.progressBar);
        publishStateText = rootView.findViewById(R.id.tvPublishState);
        viewPager = rootView.findViewById(R.id.dynamicPager);
        List<HomeTabEntity> tabs = new ArrayList<>();
        for (TabModel tab : MFConfig.getInstance().getMomentTabs()) {
            tabs.add(new HomeTabEntity(tab.getName(), tab.getId()));
        }
        tabAdapter = new DynamicTabAdapter(mActivity, getChildFragmentManager(), tabs);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager((FixedIndicatorView) rootView.findViewById(R.id.dynamicTabs), viewPager);
        indicatorViewPager.setAdapter(tabAdapter);
        indicatorViewPager.setPageOffscreenLimit(tabs.size());
        indicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
            Fragment previous = tabAdapter.getFragment(preItem);
            if (previous instanceof BaseFragment) ((BaseFragment) previous).onTabUnselect();
            onTabShow();
        });
    }

    @Override
    protected void initListeners() {
        rootView.findViewById(R.id.llPublish).setOnClickListener(v -> {
            if (UploadManager.getInstance().isUploading()) {
                AppUtils.showToastRes(R.string.current_dynamic_publishing_please_wait);
            } else {
                ReleaseDynamicActivity.Companion.startForResultIfAllowed(mActivity, REQUEST_PUBLISH);
            }
        });
        rootView.findViewById(R.id.tvPublishAgain).setOnClickListener(v -> UploadManager.getInstance().retry());
        rootView.findViewById(R.id.ivClose).setOnClickListener(v -> {
            publishStateLayout.setVisibility(View.GONE);
            UploadManager.getInstance().reset();
        });
        UploadManager.getInstance().addListener(this);
    }

    /** the page shown now */
    private BaseFragment currentPage() {
        Fragment page = tabAdapter == null ? null : tabAdapter.getFragment(viewPager.getCurrentItem());
        return page instanceof BaseFragment ? (BaseFragment) page : null;
    }

    @Override
    public void onTabShow() {
        if (currentPage() != null) currentPage().onTabSelected();
    }

    @Override
    public void onTabHide() {
        if (currentPage() != null) currentPage().onTabUnselect();
    }

    @Override
    public void onTabReselect() {
        if (currentPage() != null) currentPage().onTabReselect();
    }

    @Override
    public void onDestroy() {
        UploadManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onProgress(int state, int type, String videoPath, int progress) {
        if (publishStateLayout == null) return;
        if (state == UploadManager.STATE_STARTING || state == UploadManager.STATE_UPLOADING) {
            publishStateLayout.setVisibility(View.VISIBLE);
            publishStateText.setText(R.string.dynamic_state_publishing);
        } else if (state == UploadManager.STATE_DONE) {
            publishStateLayout.setVisibility(View.VISIBLE);
            publishStateText.setText(type == UploadManager.MEDIA_TYPE_IMAGE
                    ? R.string.dynamic_state_publish_success : R.string.dynamic_state_upload_success);
            handler.postDelayed(() -> {
                publishStateLayout.setVisibility(View.GONE);
                UploadManager.getInstance().reset();
                onTabReselect();
            }, 2000);
        } else if (state == UploadManager.STATE_FAILED) {
            publishStateLayout.setVisibility(View.VISIBLE);
            publishStateText.setText(R.string.dynamic_state_publish_fail);
        } else {
            publishStateLayout.setVisibility(View.GONE);
        }
        boolean failed = state == UploadManager.STATE_FAILED;
        rootView.findViewById(R.id.tvPublishAgain).setVisibility(failed ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.ivClose).setVisibility(failed ? View.VISIBLE : View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            publishProgress.setProgress(progress, true);
        } else {
            publishProgress.setProgress(progress);
        }
    }
}
