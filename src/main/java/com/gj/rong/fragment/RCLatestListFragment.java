/*
 * Shows recent one-to-one chat partners from the Tencent IM conversation list as a paged,
 * pull-to-refresh list of IMUserInfo rows. loadConversations fetches each page using a nextSeq
 * cursor. filterAndAddConversations then drops the official and system accounts and repeated
 * users, and shows the rows at once with cached profiles or placeholders. The page's user IDs then
 * go to IMRepository; returned profiles are saved to the database, cached in userInfoMap and
 * copied into the rows already shown. Tapping a row posts a UserBasicInfo event on the EventBus.
 */
package com.gj.rong.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import app.chat.model.UserBasicInfo;
import im.repository.IMRepository;

import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.dao.IMUserInfoDao;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.ui.widget.SuperLoadingLayout;
import com.gj.rong.conversations.provider.OfficialConversationProvider;
import com.gj.rong.conversations.provider.SystemConversationProvider;
import com.gj.rong.widget.item.FamilyInviteChatViewBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import image.loader.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;

public class RCLatestListFragment extends BaseMvpFragment {
    private MultiTypeAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private SuperLoadingLayout loadingLayout;
    @Nullable
    private RecyclerView conversationList;
    /**
     * nextSeq is the cursor passed to the next getConversationList call; it is reset to 0 on
     * refresh and advanced from each successful result.
     */
    private long pageSeq = 0, nextSeq = 0;
    /**
     * Set from the SDK result once the last page is reached; later load-more calls then end at
     * once without a request.
     */
    private boolean finished = false;

    /**
     * Conversations requested per page, and also the cap collectUserIds applies when it is not
     * loading all.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Backing list handed to the adapter; rows are appended page by page and cleared on refresh.
     */
    private List<IMUserInfo> userList = new ArrayList<>();
    /**
     * Profiles fetched from IMRepository, keyed by uid; unlike userList it is not cleared on
     * refresh, so later pages reuse known profiles instead of placeholders.
     */
    private volatile Map<String, IMUserInfo> userInfoMap = new HashMap<>();
    /**
     * User IDs already present in userList, used to skip a user who shows up again in a later
     * page.
     */
    private volatile HashSet<String> userIdSet = new HashSet<>();

    /**
     * Closes the refresh or load-more animation when no page is handled (finished flag or SDK
     * error); on first load the status is set to content after updateEmptyState has run.
     */
    private void onLoadFinished(boolean isFirstLoad) {
        updateEmptyState();
        if (isFirstLoad) {
            refreshLayout.finishRefresh();
            loadingLayout.setStatus(SuperLoadingLayout.STATE_CONTENT);
        } else {
            refreshLayout.finishLoadMore();
        }
        adapter.notifyDataSetChanged();
    }

    @NonNull
    private <T> List<String> collectUserIds(List<T> conversations, boolean isLoadAll) {
        if (conversations == null || conversations.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> userIds = new ArrayList<>(conversations.size());
        for (T conversation : conversations) {
            String userId = getUserId(conversation);
            if (TextUtils.isEmpty(userId)) {
                continue;
            }

            if (conversation instanceof V2TIMConversation && TextUtils.isEmpty(((V2TIMConversation) conversation).getUserID())) {
                continue;
            }

            userIds.add(userId);
            if (!isLoadAll && userIds.size() >= PAGE_SIZE) {
                break;
            }
        }

        return userIds;
    }

    /**
     * Only V2TIMConversation entries yield an ID here; null input or any other type gives an empty
     * string, which callers skip.
     */
    private <T> String getUserId(T o) {
        if (o == null) {
            return "";
        }
        String userId = "";
        if (o instanceof V2TIMConversation) {
            userId = ((V2TIMConversation) o).getUserID();
        }
        return userId;
    }

    /**
     * Target of the row click path; returns null as the Unit result of the Kotlin callback.
     */
    private Unit dispatchUserInfo(IMUserInfo userInfo) {
        postUserInfoEvent(userInfo);
        return null;
    }

    private void loadFirstPage() {
        loadConversations(true);
    }

    private void onLoadMore(RefreshLayout refreshLayout2) {
        loadConversations(false);
    }

    private void onRefresh(RefreshLayout refreshLayout2) {
        loadConversations(true);
    }

    /**
     * Ignores rapid repeat taps; otherwise starts the refresh animation, which triggers onRefresh
     * and a reload from the first page.
     */
    private void onEmptyViewClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * isLoadAll true restarts from the first page; false continues from nextSeq.
     */
    private void loadConversations(boolean isLoadAll) {
        DebugLog.debug("", "clear all:" + isLoadAll);
        //isLoadAll 为 true 时重置分页，从头加载会话
        if (isLoadAll) {
            nextSeq = 0;
            pageSeq = 0;
            finished = false;
        }

        // Once finished, load-more makes no request and only closes the loading animation.
        if (finished) {
            DebugLog.info(TAG, "腾讯会话已经加载完了", true);
            onLoadFinished(isLoadAll);
            return;
        }

        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE_SIZE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                // Cursor and finished flag are stored before the list is processed, so the next
                // load-more continues from this result.
                nextSeq = v2TIMConversationResult.getNextSeq();
                finished = v2TIMConversationResult.isFinished();
                onConversationsLoaded(v2TIMConversationResult.getConversationList(), isLoadAll);
            }

            @Override
            public void onError(int errorCode, String tips) {
                DebugLog.error(TAG, "tim 加载会话列表失败 errorCode -> " + errorCode + "  tips ->  " + tips, true);
                onLoadFinished(isLoadAll);
            }
        });

    }

    /**
     * isRefresh is the request's isLoadAll flag; a null list is treated as empty so the empty
     * state can still be shown.
     */
    private <T> void onConversationsLoaded(List<T> v2TIMConversationList, boolean isRefresh) {
        List<T> conversations = v2TIMConversationList;
        if (conversations == null) {
            conversations = new ArrayList<>();
        }
        // On refresh the refresh animation ends before old rows are cleared and the page added; on
        // load-more the page is added first.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            filterAndAddConversations(conversations, true);
        } else {
            filterAndAddConversations(conversations, false);
            refreshLayout.finishLoadMore();
        }
        // The list was already filtered in place, so a page holding only the official and system
        // conversations counts as empty here; the empty tip appears only if no rows remain from
        // earlier pages.
        if (conversations.isEmpty()) {
            if (userList != null && !userList.isEmpty()) {
                loadingLayout.setStatus(SuperLoadingLayout.STATE_CONTENT);
            } else {
                loadingLayout.setStatus(SuperLoadingLayout.STATE_EMPTY);
                final TextView viewById = loadingLayout.findViewById(R.id.tv_empty);
                viewById.setText(R.string.empty_conversation_tip);
            }
        } else {
            T conversation = conversations.get(conversations.size() - 1);
            loadingLayout.setStatus(SuperLoadingLayout.STATE_CONTENT);
        }
        adapter.notifyDataSetChanged();
    }


    private void postUserInfoEvent(IMUserInfo userInfo) {
        EventBus.getDefault().post(new UserBasicInfo(userInfo.uid, userInfo.nickname, userInfo.headPic));
    }

    /**
     * Mutates the passed list by removing the official account and system or ID-less
     * conversations, so callers see the filtered list afterwards.
     */
    private <T> void filterAndAddConversations(List<T> v2TIMConversationList, boolean isRefresh) {
        // A refresh drops current rows and the seen-ID set but keeps userInfoMap, without updating
        // the empty state yet.
        if (isRefresh) {
            clearUsers(false);
        }


        // Only the first official-account entry is removed; the loop breaks right after remove
        // because continuing a for-each over a modified ArrayList throws
        // ConcurrentModificationException.
        for (T t : v2TIMConversationList) {
            if (OfficialConversationProvider.getTargetId().equals(getUserId(t))) {
                v2TIMConversationList.remove(t);
                break;
            }
        }
        // Walking backwards keeps the remaining indexes valid while entries are removed.
        for (int i = v2TIMConversationList.size() - 1; i >= 0; i--) {
            final T t = v2TIMConversationList.get(i);
            if (t instanceof V2TIMConversation) {
                if (((V2TIMConversation) t).getUserID() == null) {
                    v2TIMConversationList.remove(t);
                } else {
                    if (((V2TIMConversation) t).getUserID().equals(SystemConversationProvider.getTargetId())) {
                        v2TIMConversationList.remove(t);
                    }
                }
            }
        }
        for (T t : v2TIMConversationList) {
            final String userId = getUserId(t);
            if (TextUtils.isEmpty(userId)) {
                continue;
            }

            // HashSet.add returns false for an ID already shown, so each user gets one row across
            // pages until the next refresh.
            if (!userIdSet.add(userId)) {
                continue;
            }

            IMUserInfo imUserInfo = userInfoMap.get(userId);
            // No profile known yet: a placeholder row uses the ID as nickname and systemId 2 until
            // fetched data replaces it; the ID must parse as a decimal int for setId.
            if (imUserInfo == null) {
                IMUserInfo tempUserInfo = new IMUserInfo();
                tempUserInfo.setNickname(userId);
                tempUserInfo.setId(Integer.valueOf(userId));
                tempUserInfo.setUid(userId);
                tempUserInfo.systemId = 2;
                userList.add(tempUserInfo);
            } else {
                userList.add(imUserInfo);
            }
        }
        // Rows are shown before profiles arrive; the fetch below fills them in later.
        adapter.setItems(userList);
        adapter.notifyDataSetChanged();

        updateEmptyState();
        // Requests profiles for every remaining conversation on this page, not capped at
        // PAGE_SIZE, including users whose rows were skipped as already shown.
        fetchUserInfos(collectUserIds(v2TIMConversationList, true));
    }

    /**
     * With an empty table the whole list is inserted in one call; otherwise each uid is looked up
     * and either inserted or merged into the stored row with copyFrom and updated.
     */
    private void saveUsersToDb(List<IMUserInfo> userInfoList) {
        AppDatabase appDatabase = AppDatabase.getInstance();
        IMUserInfoDao dao = appDatabase.getVoiceDao();
        if (dao.getCount() == 0) {
            dao.insertAll(userInfoList);
            return;
        }

        for (IMUserInfo info : userInfoList) {
            final IMUserInfo userInfoFound = dao.findByUid(info.uid);
            if (userInfoFound == null) {
                dao.insert(info);
            } else {
                final IMUserInfo updatedEntity = userInfoFound.copyFrom(info);
                dao.update(updatedEntity);
            }
        }
    }

    @SuppressLint("AutoDispose")
    private void fetchUserInfos(List<String> targetIds) {
        if (targetIds == null || targetIds.isEmpty()) {
            return;
        }
        // Results are delivered on the Android main thread, where onUserInfosFetched touches the
        // adapter and views.
        IMRepository.getInstance().loadUserInfoAndAvatars(targetIds, getActivity())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<IMUserInfo>>() {

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        updateEmptyState();
                        return true;
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException e) {
                        updateEmptyState();
                        return true;
                    }

                    @Override
                    public void onNext(List<IMUserInfo> imUserInfos) {
                        onUserInfosFetched(imUserInfos);
                    }
                });
    }

    /**
     * Persists the profiles and caches them for later pages. It then copies age, avatar, nickname,
     * sex and systemId into matching rows in place, so placeholder objects already in the adapter
     * show real data. Every row is compared with every result.
     */
    private void onUserInfosFetched(List<IMUserInfo> userInfoList) {
        if (userInfoList == null || userInfoList.isEmpty()) {
            return;
        }
        saveUsersToDb(userInfoList);

        for (IMUserInfo userInfo : userInfoList) {
            userInfoMap.put(userInfo.uid, userInfo);
        }

        for (final IMUserInfo existUser : userList) {
            for (IMUserInfo info : userInfoList) {
                if (existUser.uid.equals(info.uid)) {
                    existUser.age = info.age;
                    existUser.headPic = info.headPic;
                    existUser.nickname = info.nickname;
                    existUser.sex = info.sex;
                    existUser.systemId = info.systemId;
                }
            }

        }
        adapter.setItems(userList);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Null before initViews has run, so early calls do nothing.
        if (conversationList == null) {
            return;
        }
        // The item count alone decides: with no rows the RecyclerView is hidden and the empty
        // state shown, otherwise the list and content state are shown.
        if (adapter.getItemCount() == 0) {
            conversationList.setVisibility(View.GONE);
            loadingLayout.setStatus(SuperLoadingLayout.STATE_EMPTY);
        } else {
            conversationList.setVisibility(View.VISIBLE);
            loadingLayout.setStatus(SuperLoadingLayout.STATE_CONTENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rc_latest_list;
    }

    @Override
    protected void initViews() {
        conversationList = rootView.findViewById(R.id.recycler_view);
        loadingLayout = rootView.findViewById(R.id.super_loading_layout);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        adapter = new MultiTypeAdapter();
        // Row clicks go through LatestListUserConsumer to onUserInfoSelected, which posts the user
        // on the EventBus.
        adapter.register(IMUserInfo.class, new FamilyInviteChatViewBinder(rootView.getContext(), new LatestListUserConsumer(this)));
        conversationList.setAdapter(adapter);

        loadingLayout.setOnReloadListener(this::loadFirstPage);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        loadingLayout.getEmptyView().setOnClickListener(this::onEmptyViewClick);
        // Item animations are off, so the frequent full-list notifications redraw without
        // animating.
        conversationList.setItemAnimator(null);

        if (getActivity() != null) {
            conversationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        updateEmptyState();

    }


    @Override
    protected void onLazyLoad() {
        loadFirstPage();
    }


    /**
     * updateUI false skips the empty-state update, as during a refresh that refills the rows right
     * after.
     */
    public void clearUsers(boolean updateUI) {
        userList.clear();
        userIdSet.clear();
        adapter.setItems(userList);
        if (updateUI) {
            updateEmptyState();
        }
    }

    public Unit onUserInfoSelected(IMUserInfo userInfo) {
        return dispatchUserInfo(userInfo);
    }


}
