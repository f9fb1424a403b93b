package com.zenlemex.chatapp.dynamic.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.rong.bean.Banner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlemex.chatapp.activity.DynamicImageBrowserActivity;
import com.zenlemex.chatapp.dynamic.activity.DynamicDetailActivity;
import com.zenlemex.chatapp.dynamic.activity.DynamicVideoPlayActivity;
import com.zenlemex.chatapp.dynamic.activity.ReleaseDynamicActivity;
import com.zenlemex.chatapp.dynamic.model.DynamicBean;
import com.zenlemex.chatapp.dynamic.model.DynamicImageBean;
import com.zenlemex.chatapp.dynamic.model.DynamicLikeInfo;
import com.zenlemex.chatapp.dynamic.viewbinder.UserDynamicBinder;
import com.zenlemex.chatapp.event.DynamicEvent;
import com.zenlemex.chatapp.friends.PickupHandler;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.pickup.DynamicContract;
import com.zenlemex.chatapp.pickup.DynamicItemListener;
import com.zenlemex.chatapp.video.MomentPresenterBase;
import com.zenlemex.chatapp.video.UploadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import tv.zenlemex.core.util.AppUtils;

/**
 * 首页"动态"tab：动态广场(分页、下拉刷新)、发布入口和发布进度。
 * 列表项与操作沿用用户动态页：UserDynamicBinder + MomentPresenterBase。
 */
public class HomeDynamicFragment extends BaseFragment implements DynamicContract.DynamicListView,
        DynamicItemListener, UploadManager.ProgressListener {

    /** 动态广场的 tab(/mf/moment/list 的 tab 参数) */
    private static final int TAB_SQUARE = 0;
    private static final int REQUEST_DETAIL = 10;
    private static final int REQUEST_PUBLISH = 11;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private View publishStateLayout;
    private ProgressBar publishProgress;
    private TextView publishStateText;
    private MultiTypeAdapter adapter;
    private UserDynamicBinder binder;
    private final Items items = new Items();
    private DynamicContract.DynamicActionView presenter;
    private int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dynamic;
    }

    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.rlEmptyContainer);
        publishStateLayout = rootView.findViewById(R.id.rlPublishState);
        publishProgress = rootView.findViewById(R.id.progressBar);
        publishStateText = rootView.findViewById(R.id.tvPublishState);

        presenter = new MomentPresenterBase(this);
        binder = new UserDynamicBinder(mActivity, this, TAB_SQUARE);
        binder.setFromType(1);
        adapter = new MultiTypeAdapter();
        adapter.register(DynamicBean.class, binder);
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(layout -> {
            page = 0;
            presenter.onCommentCountChanged(TAB_SQUARE, page);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            presenter.onCommentCountChanged(TAB_SQUARE, page);
        });
        rootView.findViewById(R.id.llPublish).setOnClickListener(v -> {
            if (UploadManager.getInstance().isUploading()) {
                AppUtils.showToast(R.string.current_dynamic_publishing_please_wait);
            } else {
                ReleaseDynamicActivity.Companion.startForResultIfAllowed(mActivity, REQUEST_PUBLISH);
            }
        });
        rootView.findViewById(R.id.tvPublishAgain).setOnClickListener(v -> UploadManager.getInstance().retry());
        rootView.findViewById(R.id.ivClose).setOnClickListener(v -> {
            publishStateLayout.setVisibility(View.GONE);
            UploadManager.getInstance().reset();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        UploadManager.getInstance().addListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        binder.resumePlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        binder.pausePlay();
    }

    @Override
    public void onTabUnselect() {
        binder.pausePlay();
    }

    @Override
    public void onTabReselect() {
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        UploadManager.getInstance().removeListener(this);
        binder.release();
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
                refreshLayout.autoRefresh();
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

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onDataReceived(DynamicContract.DynamicActionView presenter) {
    }

    @Override
    public void onUserLoaded(OtherUserBean userBean) {
    }

    @Override
    public void onBannersLoaded(ArrayList<Banner> banners) {
    }

    @Override
    public void onDynamicsLoaded(int page, boolean success, List<DynamicBean> data, String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (!success) {
            if (page > 0) this.page--;
            return;
        }
        boolean noMore = data == null || data.isEmpty();
        if (page == 0) {
            items.clear();
            binder.setPlayingPosition(-1);
        }
        if (!noMore) items.addAll(data);
        adapter.notifyDataSetChanged();
        refreshLayout.setNoMoreData(noMore);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDynamicUpdated(DynamicLikeInfo likeInfo) {
        if (likeInfo == null) return;
        for (int i = 0; i < items.size(); i++) {
            DynamicBean bean = (DynamicBean) items.get(i);
            if (bean.getId() == likeInfo.momentId) {
                boolean isLike = likeInfo.like == 1;
                bean.setLike(isLike);
                bean.setLikeNum(bean.getLikeNum() + (isLike ? 1 : -1));
                adapter.notifyItemChanged(i);
                EventBus.getDefault().post(new DynamicEvent(1).setDynamicId(bean.getId()).setLikeInfo(bean.getLikeNum(), isLike));
            }
        }
    }

    @Override
    public void onFollowChanged(Long code, long id) {
    }

    @Override
    public void onDynamicRemoved(long dynamicId) {
        for (int i = 0; i < items.size(); i++) {
            if (((DynamicBean) items.get(i)).getId() == dynamicId) {
                items.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        for (int i = 0; i < items.size(); i++) {
            DynamicBean bean = (DynamicBean) items.get(i);
            if (bean.getId() != event.getDynamicId()) continue;
            if (event.getType() == 1) {
                bean.setLike(event.isLike());
                bean.setLikeNum(event.getLikeCount());
            } else if (event.getType() == 2) {
                bean.setReplyNum(event.getCommentCount());
            } else if (event.getType() == 3) {
                bean.setManualGreet(true);
            } else if (event.getType() == 5) {
                onDynamicRemoved(event.getDynamicId());
                return;
            }
            adapter.notifyItemChanged(i);
        }
    }

    @Override
    public void onDynamicClicked(DynamicBean bean) {
        if (bean == null || AppUtils.isFastClick()) return;
        DynamicDetailActivity.Companion.start(mActivity, bean, false, REQUEST_DETAIL, false);
    }

    @Override
    public void onDynamicLongClicked(DynamicBean bean) {
        if (bean == null || !UserInfoConfig.getInstance().id.equals(bean.getUid())) return;
        new CommonDialog.Builder(mActivity)
                .setMessageRes(R.string.confirm_to_delete_dynamic)
                .setNegativeText(R.string.delete)
                .setPositiveText(R.string.keep)
                .setTheme(1)
                .setCancelable(true)
                .setNegativeListener(v -> presenter.onDynamicDeleted(bean.getId()))
                .build().show();
    }

    @Override
    public void onImageClicked(DynamicBean bean, DynamicImageBean image) {
        if (bean == null || bean.getPic() == null) return;
        DynamicImageBrowserActivity.start(mActivity, bean, bean.getPic().indexOf(image), false);
    }

    @Override
    public void onUserClicked(String uid, long momentId) {
        if (uid == null) return;
        PickupHandler.PickupActions.pickUpDynamic(new String[]{uid}, momentId, mActivity.hashCode());
    }

    @Override
    public void onShareClicked(DynamicBean bean, View view) {
        if (bean == null) return;
        binder.onOpenVideo(bean);
        DynamicVideoPlayActivity.startFromFragment(this, bean, false, REQUEST_DETAIL, view);
    }

    @Override
    public void onFollowClicked(String uid, boolean follow) {
    }

    @Override
    public void onLikeClicked(DynamicBean bean) {
        if (bean == null) return;
        DynamicDetailActivity.Companion.start(mActivity, bean, true, REQUEST_DETAIL, true);
    }

    @Override
    public void onAvatarClicked(DynamicBean bean, ImageView likeView) {
        if (bean == null) return;
        presenter.showReportDialog(mActivity, bean.getId(), bean.isLike());
    }

    @Override
    public void onTagClicked(String uid) {
        ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", uid).navigation();
    }
}
