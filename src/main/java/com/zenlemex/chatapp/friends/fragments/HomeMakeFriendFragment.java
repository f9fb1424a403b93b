package com.zenlemex.chatapp.friends.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.friends.model.VideoDateBean;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.network.exception.ApiException;

/**
 * 首页“交友/约会”tab：分页展示视频约会用户（按次筛选条件），点击进入他人主页
 */
public class HomeMakeFriendFragment extends BaseFragment {

    /** 约会列表 tab：推荐 */
    private static final int TAB_RECOMMEND = 0;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private final List<VideoDateBean> users = new ArrayList<>();
    private final DateAdapter adapter = new DateAdapter();
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return com.lormedex.calridex.R.layout.fragment_friends_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(com.lormedex.calridex.R.id.friendsRefresh);
        recyclerView = rootView.findViewById(com.lormedex.calridex.R.id.friendsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(() -> loadPage(1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1) && hasMore && !loading) {
                    loadPage(page + 1);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loadPage(1);
    }

    @Override
    public void onTabReselect() {
        loadPage(1);
    }

    private void loadPage(int target) {
        if (loading) {
            return;
        }
        loading = true;
        FriendsRepository.getInstance().getVideoDateList(target, TAB_RECOMMEND)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<List<VideoDateBean>>() {
                    @Override
                    public void onNext(List<VideoDateBean> list) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        hasMore = list != null && !list.isEmpty();
                        page = target;
                        if (target == 1) {
                            users.clear();
                        }
                        if (list != null) {
                            users.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public boolean onApiFailed(ApiException e) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        return super.onApiFailed(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        super.onError(e);
                    }
                });
    }

    private class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.lormedex.calridex.R.layout.item_friends_user, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VideoDateBean bean = users.get(position);
            TextView name = holder.itemView.findViewById(com.lormedex.calridex.R.id.tvFriendName);
            TextView info = holder.itemView.findViewById(com.lormedex.calridex.R.id.tvFriendInfo);
            name.setText(TextUtils.isEmpty(bean.remark) ? bean.uid : bean.remark);
            info.setText(TextUtils.isEmpty(bean.video) ? "" : getString(com.lormedex.calridex.R.string.friends_has_intro_video));
            holder.itemView.setOnClickListener(v -> ARouter.getInstance().build("/chat/OtherInfoActivity")
                    .withString("USER_ID", bean.uid)
                    .navigation(mActivity));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
