package com.zenlemex.chatapp.friends.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.friends.model.VideoDateBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * 首页“交友/约会”tab：分页展示视频约会用户（按次筛选条件），点击进入他人主页
 */
public class HomeMakeFriendFragment extends PagedListFragment<VideoDateBean> {

    /** 约会列表 tab：推荐 */
    private static final int TAB_RECOMMEND = 0;

    private final List<VideoDateBean> users = new ArrayList<>();
    private final DateAdapter adapter = new DateAdapter();

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTabReselect() {
        loadPage(1);
    }

    @Override
    protected Observable<List<VideoDateBean>> requestPage(int page) {
        return FriendsRepository.getInstance().getVideoDateList(page, TAB_RECOMMEND);
    }

    @Override
    protected void showPage(List<VideoDateBean> list, int page) {
        if (page == 1) {
            users.clear();
        }
        if (list != null) {
            users.addAll(list);
        }
        adapter.notifyDataSetChanged();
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
