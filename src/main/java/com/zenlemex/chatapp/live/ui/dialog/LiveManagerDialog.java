/*
 * Lists a room's managers in a RecyclerView, fetched from LiveRoomApi as soon as the dialog is
 * built, while a loading layout switches between loading, error, empty and content states. A
 * header shows the manager count, and each row's binder can call back to drop that row from both
 * the list and the count. The context must be a BaseFragmentActivity, because it is cast to one
 * for the row binder and for tying the request to that activity's lifecycle.
 */
package com.zenlemex.chatapp.live.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lormedex.calridex.ui.dialog.BaseDialog;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.ui.widget.SuperLoadingLayout;
import com.zenlemex.chatapp.live.activities.BaseFragmentActivity;
import com.zenlemex.chatapp.live.adapter.LiveRoomManagerItemBinder;
import com.zenlemex.chatapp.live.model.UserInfoBean;
import com.zenlemex.chatapp.live.api.LiveRoomApi;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;

public class LiveManagerDialog extends BaseDialog {
    private String uid;
    private MultiTypeAdapter adapter;
    /**
     * Replaced by each successful response, which may be null; it stays null until the first
     * response arrives.
     */
    private List<UserInfoBean> managers;
    private TextView numberText;
    private RecyclerView recyclerView;
    private SuperLoadingLayout loadingLayout;
    private Context context2;

    public LiveManagerDialog(Context context, String rid) {
        super(context, R.layout.dialog_live_manager_layout);
        context2 = context;
        // uid holds the id passed in as rid and is the only argument of the manager request.
        uid = rid;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Views are bound before the adapter and the load, since both use recyclerView,
        // loadingLayout and numberText.
        initViews();
        initAdapter();
        loadManagers();
    }

    private void initAdapter() {
        adapter = new MultiTypeAdapter();
        adapter.register(UserInfoBean.class, new LiveRoomManagerItemBinder((BaseFragmentActivity) context2, position -> removeManager(position)));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context2));
    }

    private void initViews() {
        numberText = (TextView) findViewById(R.id.live_manager_tv_num);
        recyclerView = (RecyclerView) findViewById(com.lormedex.calridex.R.id.recyclerView);
        loadingLayout = (SuperLoadingLayout) findViewById(com.lormedex.calridex.R.id.loadingPager);

        // The count reads zero until a response replaces it.
        updateCount(0);
    }

    private void removeManager(int position) {
        // Removing and then notifying one position keeps the other rows in place; with three
        // managers, removing position 1 leaves a count of 2.
        managers.remove(position);
        adapter.notifyItemRemoved(position);
        updateCount(managers.size());
    }

    private void updateCount(int size) {
        numberText.setText(AppUtils.getFormattedString(R.string.live_manager_num, size));
    }

    private void loadManagers() {
        // 状态：0 加载中，1 空数据，2 失败，3 有数据
        loadingLayout.showStatus(SuperLoadingLayout.STATE_LOADING);
        // The request starts at once and is disposed when the activity reaches ON_DESTROY, so no
        // callback touches the dialog after that.
        LiveRoomApi.getInstance().getRoomManagers(uid)
                .as((AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseFragmentActivity) context2, Lifecycle.Event.ON_DESTROY))))
                .subscribe(new ResponseObserver<List<UserInfoBean>>() {
                    @Override
                    protected boolean onApiFailed(ApiException apiException) {
                        // API failures and network failures both end in the error state, and the
                        // list and count are left as they were.
                        loadingLayout.showStatus(SuperLoadingLayout.STATE_ERROR);
                        return true;
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException networkException) {
                        loadingLayout.showStatus(SuperLoadingLayout.STATE_ERROR);
                        return true;
                    }

                    @Override
                    public void onNext(List<UserInfoBean> roomManagers) {
                        managers = roomManagers;
                        adapter.setItems(managers);
                        adapter.notifyDataSetChanged();
                        updateCount(managers == null ? 0 : managers.size());
                        // A null or empty list shows the empty state with its own text and a count
                        // of 0.
                        if (managers == null || managers.size() == 0) {
                            loadingLayout.showStatus(SuperLoadingLayout.STATE_EMPTY);
                            TextView emptyTv = (TextView) findViewById(com.yanzhenjie.album.R.id.tvEmpty);
                            emptyTv.setText(R.string.live_manager_list_data_empty);
                        } else {
                            loadingLayout.showStatus(SuperLoadingLayout.STATE_CONTENT);
                        }
                    }
                });
    }
}
