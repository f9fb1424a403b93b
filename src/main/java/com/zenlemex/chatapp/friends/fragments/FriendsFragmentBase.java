package com.zenlemex.chatapp.friends.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.chatapp.family.FilterConfig;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.friends.model.FriendsUserBean;
import com.zenlemex.chatapp.friends.viewbinder.FriendsListBaseAdapter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import app.security.trust.response.ListResponseWrapper;
import tv.zenlemex.core.network.exception.ApiException;

/**
 * 交友列表（首页“交友”tab）：按主筛选条件分页拉取用户，两列展示，点击进入他人主页
 */
public abstract class FriendsFragmentBase extends BaseFragment {

    /** 列表类型：推荐 */
    private static final int LIST_TYPE = 1;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FriendsListBaseAdapter adapter;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    public abstract void clearViewCache();

    public abstract View findCachedViewById(int key);

    @Override
    protected int getLayoutId() {
        return com.lormedex.calridex.R.layout.fragment_friends_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(com.lormedex.calridex.R.id.friendsRefresh);
        recyclerView = rootView.findViewById(com.lormedex.calridex.R.id.friendsList);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new FriendsListBaseAdapter() {
            @Override
            public int getLayoutId() {
                return com.lormedex.calridex.R.layout.item_friends_user;
            }

            @Override
            public void bindItem(@NonNull DataHolder holder, int position, @NonNull FriendsUserBean userBean) {
                View item = holder.getContainerView();
                ImageView avatar = item.findViewById(com.lormedex.calridex.R.id.ivFriendAvatar);
                TextView name = item.findViewById(com.lormedex.calridex.R.id.tvFriendName);
                TextView info = item.findViewById(com.lormedex.calridex.R.id.tvFriendInfo);
                ImageLoader2.getInstance().displayUrlDefault(item.getContext(), avatar, userBean.getHeadPic());
                name.setText(userBean.getNickname());
                info.setText(userBean.getAge() + " · " + userBean.getCity());
            }
        };
        adapter.setItemClickListener(new FriendsListBaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull FriendsUserBean userBean) {
                openUser(userBean);
            }

            @Override
            public void onItemDetail(@NonNull FriendsUserBean userBean) {
                openUser(userBean);
            }
        });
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

    private void openUser(FriendsUserBean userBean) {
        ARouter.getInstance().build("/chat/OtherInfoActivity")
                .withString("USER_ID", userBean.getUid())
                .navigation(mActivity);
    }

    private void loadPage(int target) {
        if (loading) {
            return;
        }
        loading = true;
        FilterConfig filter = FilterConfig.getPrimary();
        FriendsRepository.getInstance()
                .getFriendUserList(target, LIST_TYPE, 0, filter.ageMin, filter.ageMax, filter.pid, filter.cid,
                        filter.isVideoDes ? "1" : "0")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ListResponseWrapper<FriendsUserBean>>() {
                    @Override
                    public void onNext(ListResponseWrapper<FriendsUserBean> response) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        List<FriendsUserBean> users = response.data;
                        hasMore = users != null && !users.isEmpty();
                        page = target;
                        if (target == 1) {
                            adapter.replaceData(users);
                        } else {
                            adapter.addData(users);
                        }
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
}
