/*
 * Hosts one OtherUserFragment showing a user's profile and lets the viewer step through other
 * profiles. The server supplies user ids in pages, and each OnGo2NextEvent from the event bus
 * swaps in the fragment for the next id. uidList holds the ids in viewing order with the starting
 * user first, position is the index of the next id to show, and page is the server page last
 * requested. When the list runs out, the next page is loaded; once the last page has arrived, the
 * walk wraps to the start. uidList and pageType are static, so all instances share them, and
 * onDestroy clears the list.
 */
package com.zenlemex.chatapp.friends.otheruser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.OnGo2NextEvent;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.PageStayTimeManager;
import com.gj.basemodule.utils.FragmentUtils;
import com.zenlemex.chatapp.friends.model.OtherUserNextBean;
import com.zenlemex.chatapp.friends.otheruser.fragment.OtherUserFragment;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.prompt.PageStatsTracker;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/chat/OtherInfoActivity")
public class OtherInfoActivity extends OtherInfoBaseActivity {
    public static final String userIdKey = "USER_ID";
    public static final String typeKey = "type";
    private String userId;
    private OtherUserFragment fragment;
    /**
     * Set by startWithType before launch and read whenever a fragment is created; the type extra
     * placed in the intent is not what fragments receive.
     */
    private static int pageType;
    public static final int defaultType = 1;
    public static List<String> uidList = new ArrayList<>();
    /**
     * Server page to request; starts at 1 and is raised only by onMainEvent when the list is
     * exhausted.
     */
    private int page = 1;
    /**
     * Set once a response has no ids or fewer than 20; after that, onMainEvent wraps to the start
     * instead of loading.
     */
    private boolean isLastPage = false;
    public int position = 0;
    private PageStayTimeManager stayTimeManager;
    private PageStatsTracker pageTracker;

    /**
     * Keeps the first occurrence of each id in order, e.g. [a, b, a, c] gives [a, b, c], and
     * empties uidList; callers add the result back, so uidList ends up deduplicated in place.
     */
    private List<String> dedupeUidList() { // 对新添加的列表进行去重
        LinkedHashSet<String> set = new LinkedHashSet<>(uidList);
        List<String> newUidList = new ArrayList<>(set);
        uidList.clear();
        return newUidList;
    }

    private void loadNextUsers() {
        FriendsRepository.getInstance().requestNextUsers(page).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<OtherUserNextBean>() {
                    @Override
                    public void onNext(OtherUserNextBean otherUserNextBean) {
                        if (otherUserNextBean.getUids() == null || otherUserNextBean.getUids().size() < 20) { // 如果 size < 20，说明是最后一页
                            isLastPage = true;
                        }
                        // First page: the starting user goes to index 0 and duplicates are
                        // removed, e.g. ids [x, y, u] for starting user u become [u, x, y].
                        // position becomes 1 because index 0 is already on screen, and existing
                        // profile fragments are told to refresh their next-user display.
                        if (page == 1 && otherUserNextBean.getUids() != null && otherUserNextBean.getUids().size() > 0) {
                            uidList = otherUserNextBean.getUids();
                            uidList.add(0, userId);
                            uidList.addAll(dedupeUidList());
                            position += 1;
                            for (Fragment f : getSupportFragmentManager().getFragments()) {
                                if (f instanceof OtherUserFragment) {
                                    ((OtherUserFragment) f).refreshNextUser();
                                }
                            }
                        } else {
                            // Later pages are appended and deduplicated. This load was started by
                            // onMainEvent after the list ran out, so the id at position is shown
                            // here; if every new id was a duplicate, the list may not reach
                            // position and nothing is shown.
                            if (otherUserNextBean.getUids() != null && otherUserNextBean.getUids().size() > 0) {
                                uidList.addAll(otherUserNextBean.getUids());
                                uidList.addAll(dedupeUidList());
                                if (uidList.size() > position) {
                                    showUserFragment(uidList.get(position));
                                }
                            }
                        }
                    }
                });
    }

    public static void startWithUid(Context context, String uid) {
        startWithType(context, uid, 0);
    }

    /**
     * Type 1 logs one event name and any other value logs the other; startWithUid passes 0.
     */
    public static void startWithType(Context context, String userId, int type) {
        pageType = type;
        String op;
        if (type == defaultType) {
            op = "EnterGuessYouLike_PersonalHomepage";
        } else {
            op = "ClickPersonalHomepage";
        }
        OperationHelper.build().onEvent(op);
        Intent intent = new Intent(context, OtherInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(userIdKey, userId);
        intent.putExtras(bundle);
        intent.putExtra(typeKey, type);
        context.startActivity(intent);
    }

    /**
     * Replaces the current fragment and advances position, so position keeps pointing at the id
     * after the one now shown.
     */
    public void showUserFragment(String uid) {
        fragment = OtherUserFragment.newInstance(uid, pageType);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.frameContainer);
        position += 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the static list keeps ids from this session out of the next instance.
        OtherInfoActivity.uidList.clear();
        if(stayTimeManager != null){
            stayTimeManager.cancelStayTimer();
        }
        if(pageTracker != null){
            pageTracker.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnGo2NextEvent event) {
        // Wrapping resets position to 0, so the starting user is shown again; with an empty list
        // the event does nothing.
        if (uidList.size() > position) {
            showUserFragment(uidList.get(position));
        } else {
            if (isLastPage) {
                if (!uidList.isEmpty()) {
                    position = 0;
                    showUserFragment(uidList.get(position));
                }
            } else {
                page += 1;
                loadNextUsers();
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_other_info;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this instance for a new user: the current fragment is swapped for one built from
        // the new USER_ID, while uidList, position and page stay as they are.
        setIntent(intent);
        userId = getIntent().getStringExtra(userIdKey);
        if (fragment != null) {
            FragmentUtils.removeFragment(getSupportFragmentManager(), fragment);
        }
        fragment = OtherUserFragment.newInstance(userId, pageType);
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.frameContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer exists only when initViews created it for a non-empty user id, hence the null
        // checks here, in onResume and in onDestroy.
        if (stayTimeManager != null) {
            stayTimeManager.stopStayTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (stayTimeManager != null) {
            stayTimeManager.startStayTimer();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Guarded so a repeated initData does not register twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Relies on userId set in initViews; no ids are requested up front when the profile
        // belongs to the logged-in user.
        if (TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            return;
        }
        loadNextUsers();
    }

    @Override
    public void initViews() {
        // 如果fragment没有被回收的话，不需要再重新创建了
        fragment = (OtherUserFragment) getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        // Only a fresh start creates the fragment and the stay-time tracking; when a fragment is
        // restored, it keeps its own arguments and no tracker is made.
        if (fragment == null) {
            userId = getIntent().getExtras().getString(userIdKey, "");
            fragment = OtherUserFragment.newInstance(userId, pageType);
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.frameContainer);
            //记录用户详情页停留时长
            if (!TextUtils.isEmpty(userId)) {
                pageTracker = new PageStatsTracker(this);
                stayTimeManager = new PageStayTimeManager(userId, pageTracker);
            }
        }
    }

    @Override
    protected void initListeners() {

    }
}
