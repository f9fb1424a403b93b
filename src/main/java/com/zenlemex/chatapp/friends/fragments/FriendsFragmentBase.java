package com.zenlemex.chatapp.friends.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.image2.ImageLoader2;
import com.zenlemex.chatapp.family.FilterConfig;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.friends.model.FriendsUserBean;
import com.zenlemex.chatapp.friends.viewbinder.FriendsListBaseAdapter;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * 交友列表（首页“交友”tab）：按主筛选条件分页拉取用户，两列展示，点击进入他人主页
 */
public abstract class FriendsFragmentBase extends PagedListFragment<FriendsUserBean> {

    /** 列表类型：推荐 */
    private static final int LIST_TYPE = 1;

    private FriendsListBaseAdapter adapter;

    public abstract void clearViewCache();

    public abstract View findCachedViewById(int key);

    @Override
    protected void initViews() {
        super.initViews();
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

    private void openUser(FriendsUserBean userBean) {
        ARouter.getInstance().build("/chat/OtherInfoActivity")
                .withString("USER_ID", userBean.getUid())
                .navigation(mActivity);
    }

    @Override
    protected Observable<List<FriendsUserBean>> requestPage(int page) {
        FilterConfig filter = FilterConfig.getPrimary();
        return FriendsRepository.getInstance()
                .getFriendUserList(page, LIST_TYPE, 0, filter.ageMin, filter.ageMax, filter.pid, filter.cid,
                        filter.isVideoDes ? "1" : "0")
                .map(response -> response.data != null ? response.data : Collections.<FriendsUserBean>emptyList());
    }

    @Override
    protected void showPage(List<FriendsUserBean> users, int page) {
        if (page == 1) {
            adapter.replaceData(users);
        } else {
            adapter.addData(users);
        }
    }
}
