/*
 * Shows the viewer's fan medals as pages of a ViewPager, each page a two-column GridView of up to
 * pageSize medals, and lets the user select, wear or take off a medal, or jump to the medal
 * owner's room. setData either shows an empty state or adopts or merges the incoming list into
 * medalList and calls refreshPages, which slices that list into per-page adapters. Clicks on grid
 * items turn the page-relative position into a list index through currentPage, which the
 * indicator's page listener keeps current. The callback must be set before any call that reaches
 * refreshPages, createMedalAdapter or onClick, because they read the host's user id from it.
 */
package com.zenlemex.chatapp.live.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.lormedex.calridex.adapters.IconPageAdapter;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.live.adapter.LiveMedalsAdapter;
import com.zenlemex.chatapp.live.model.FansMedalBean;
import com.lormedex.calridex.fansmedal.model.FansMedalListBean;
import com.zenlemex.chatapp.router.service.LiveRouteService2;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * @describe 粉丝勋章布局
 */

public class LiveFansMedalLayout extends LinearLayout implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {

    ViewPager viewPager;
    TextView anchorText, helpText, helpText2;
    Button takeButton;
    IconPageIndicator indicator;
    LinearLayout noMedalLayout;
    TextView noFansMsg;
    ImageView medalImage;

    /**
     * Each GridView page holds at most this many medals; every page and index calculation in this
     * class divides or multiplies by it.
     */
    private int pageSize = 4;//每页显示的勋章数
    private IconPageAdapter<GridView> pagerAdapter;
    private Context context;
    /**
     * One GridView per page, shared by reference with pagerAdapter. A page whose adapter is null
     * is treated as empty and is removed by refreshPages or selectDefaultMedal.
     */
    List<GridView> pages = new ArrayList<>();

    public static final int TYPE_WEAR = 1;//佩戴
    public static final int TYPE_TAKE_OFF = 2;//取消佩戴
    /**
     * Index of the page last reported by the indicator listener. onItemClick relies on it to map a
     * grid position to an index in medalList.list.
     */
    private int currentPage;
    private int pageCount;
    private FansEmblemCallback callBack;
    private FansMedalListBean medalList;

    private FansMedalBean selectedMedal;//当前显示的勋章信息
    /**
     * Id of the medal pushed to the page adapters. While it is null, setVisibility(VISIBLE)
     * auto-selects a medal.
     */
    private String selectedId;
    private LiveRouteService2 liveRouteService;
    private boolean visible = false;

    public LiveFansMedalLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LiveFansMedalLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveFansMedalLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * 勋章列表
     * 添加勋章
     * 1.新增勋章->添加
     * 2.更新勋章->更新其他属性
     */
    private void mergeMedals(List<FansMedalBean> list) {
        // For each incoming medal, existing medals are scanned in order until one with a null mid
        // is reached. A match on mid copies the new values onto the existing bean. A bean is
        // appended only when the scan reaches the last element without a match.
        if (list == null || list.isEmpty()) return;
        for (int index = 0; index < list.size(); index++) {
            FansMedalBean newBean = list.get(index);
            // 遇到mid为空的勋章时停止查找
            for (int i = 0; i < medalList.list.size() && medalList.list.get(i).mid != null; i++) {
                //如果已拥有该勋章,则更新其他属性
                if (medalList.list.get(i).mid.equals(newBean.mid)) {
                    medalList.list.get(i).copyFrom(newBean);//更新属性
                    // On the pass after an append, i lands on the appended bean itself, so a
                    // non-null mid matches and the loop breaks there.
                    break;
                } else if (i == medalList.list.size() - 1) {//存在未添加到列表的新勋章
                    medalList.list.add(newBean);
                }
            }
        }
    }

    private void hideEmptyPages() {
        // Uses ceiling division to find how many pages the list needs. For example, 9 medals with
        // pageSize 4 give 9 % 4 = 1, so 9 / 4 + 1 = 3 pages, and every page from index 3 up loses
        // its adapter.
        int totalPages = medalList.list.size() % pageSize > 0 ? medalList.list.size() / pageSize + 1 : medalList.list.size() / pageSize;
        for (int index = 0; index < pages.size(); index++) {
            if (index >= totalPages) pages.get(index).setAdapter(null);
        }
    }

    @NonNull
    private LiveMedalsAdapter createMedalAdapter(List<FansMedalBean> list) {
        LiveMedalsAdapter adapter = new LiveMedalsAdapter(context);
        adapter.setUnUseMedal(medalList.unUseMedal);
        adapter.setData(list);
        adapter.setUserId(callBack.getUserId());
        return adapter;
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_live_fans_medal, this, true);
        viewPager = findViewById(R.id.medalsViewPager);
        anchorText = findViewById(R.id.tv_emblem_anchor);
        helpText = findViewById(R.id.tv_emblem_help);
        takeButton = findViewById(R.id.btn_emblem_take);
        indicator = findViewById(com.lormedex.calridex.R.id.indicator);
        helpText2 = findViewById(R.id.tv_emblem_help2);
        noMedalLayout = findViewById(R.id.ly_no_medal);
        noFansMsg = findViewById(R.id.tv_no_fans_msg);
        medalImage = findViewById(R.id.ivFansMedal);
        helpText2.setOnClickListener(this);
        helpText.setOnClickListener(this);
        anchorText.setOnClickListener(this);
        takeButton.setOnClickListener(this);
        setupPager();
    }

    /**
     * Replaces pages with a fresh empty list and a new adapter, so any existing GridView pages are
     * dropped. onClick uses this to reset the pager before entering another room.
     */
    private void setupPager() {
        pages = new ArrayList<>();
        pagerAdapter = new IconPageAdapter<>(pages, R.drawable.bg_indicator_selector);
        viewPager.setAdapter(pagerAdapter);

        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        currentPage = arg0;
    }

    @Override
    public void onPageSelected(int arg0) {
        currentPage = arg0;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * 清除指向当前Activity的引用
     */
    private void clearCallBack() {
        this.callBack = null;
    }

    /**
     * 动作按钮名称改变
     *
     * @param status 勋章状态 1:已佩戴
     */
    private void updateTakeButton(int status) {
        if (status == TYPE_WEAR) {// 已佩戴
            takeButton.setText(context.getString(com.lormedex.calridex.R.string.live_fans_medal_cancel));
        } else {// 未佩戴
            takeButton.setText(context.getString(com.lormedex.calridex.R.string.live_fans_medal_adorn));
        }
    }

    private void updateAnchorInfo() {
        // selectedId is assigned inside the loop, so it stays unchanged when no pages exist yet.
        anchorText.setText(context.getString(com.lormedex.calridex.R.string.live_fans_medal_anchor) + selectedMedal.anchorName + ">");

        for (int i = 0; i < pages.size(); i++) {
            LiveMedalsAdapter adapter = (LiveMedalsAdapter) pages.get(i).getAdapter();
            //适配器可能为null
            if (adapter != null) {
                adapter.setSelectedId(selectedMedal.id);
            }
            selectedId = selectedMedal.id;
        }
        updateTakeButton(selectedMedal.status);
    }

    private void selectDefaultMedal() {
        // Prefers the first medal with status 1 (worn). If none is worn, it takes index 0, or
        // index 1 when the first medal has no rid.
        if (medalList.list == null || medalList.list.size() == 0) {
            return;
        }

        int medalsStatus = -1;//是否有被占用的勋章
        for (int index = 0; index < medalList.list.size(); index++) {
            if (medalList.list.get(index).status == 1) {
                medalsStatus = index;
                break;
            }
        }

        //如果没有被占用的勋章就默认选中索引为0或者1的勋章
        if (medalsStatus == -1) {
            // When the first entry has a null rid, index 1 is read, so the list is expected to
            // hold a second entry in that case.
            medalsStatus = medalList.list.get(0).rid == null ? 1 : 0;
        }

        selectedMedal = medalList.list.get(medalsStatus);
        updateAnchorInfo();

        // Drops the pages that hideEmptyPages emptied, iterating backwards so removals do not
        // shift indices that are still to be visited.
        for (int index = pages.size() - 1; index >= 0; index--) {
            if (pages.get(index).getAdapter() == null) pages.remove(index);
        }

        // When the count is an exact multiple of pageSize, the pager jumps to the last page. For
        // example, 8 medals give currentIndex 8 / 4 - 1 = 1.
        if (medalList.list.size() % pageSize == 0) {
            pagerAdapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
            int currentIndex = medalList.list.size() / pageSize - 1;
            viewPager.setCurrentItem(currentIndex,true);
        }
    }

    public void clearData() {
        medalList = null;
    }

    public void updateMedalStatus(FansMedalBean bean, int type) {
        // Leaves at most one medal worn. With type 1, the medal with a matching id gets status 1
        // and any other worn medal is reset to 0. With any other type, every worn medal is reset.
        for (FansMedalBean fmb : medalList.list) {
            if (bean.id.equals(fmb.id) && type == 1) {
                fmb.status = 1;
            } else if (fmb.status == 1) {
                fmb.status = 0;
            }
        }
        refreshPages();
        updateTakeButton(type);
    }

    public void refreshPages() {
        // Uses the same ceiling division as hideEmptyPages. The last page takes the remainder: 9
        // medals give slices [0,4), [4,8) and [8,9).
        pageCount = medalList.list.size() % pageSize > 0 ? medalList.list.size() / pageSize + 1 : medalList.list.size() / pageSize;
        for (int index = 0; index < pageCount; index++) {
            // subList returns a view over medalList.list, so the adapters see element changes
            // directly. Adding or removing medals requires re-slicing here.
            List<FansMedalBean> subList = medalList.list.subList(index * pageSize, index == pageCount - 1 ? medalList.list.size() : (index * pageSize + pageSize));
            if (index >= pages.size()) {//新增一页
                GridView gridView = new GridView(context);
                gridView.setNumColumns(2);
                gridView.setSelector(com.lormedex.calridex.R.drawable.medal_gv_line);
                gridView.setAdapter(createMedalAdapter(subList));
                pages.add(gridView);
                gridView.setOnItemClickListener(this);
            } else if (pages.size() > index) {//页面已创建,更新数据
                LiveMedalsAdapter adapter;
                if (pages.get(index).getAdapter() == null) {
                    adapter = createMedalAdapter(subList);
                    pages.get(index).setAdapter(adapter);
                } else {
                    adapter = (LiveMedalsAdapter) pages.get(index).getAdapter();
                }
                adapter.setData(subList);
                adapter.setUserId(callBack.getUserId());
            }
        }

        for (int index = pages.size() - 1; index >= 0; index--) {
            if (pages.get(index).getAdapter() == null) pages.remove(index);
        }

        // The indicator is only shown when there is more than one page to swipe between.
        if (pageCount > 1) {
            indicator.setVisibility(VISIBLE);
        } else {
            indicator.setVisibility(GONE);
        }
        pagerAdapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    public void removeMedal(FansMedalBean bean) {
        medalList.list.remove(bean);
        // setData is given the same object that medalList already holds. While medals remain, it
        // merges the list into itself and re-slices the pages. A lone entry without a rid is
        // removed there, which leaves the list empty.
        setData(medalList);
        hideEmptyPages();
        if (medalList.list.isEmpty()) {
            selectedMedal = null;
            callBack.onNoMedal();
        } else if (medalList.list.size() == 1 && medalList.list.get(0).rid == null) {
            selectedMedal = null;
            callBack.onNoMedal();
        } else {
            selectDefaultMedal();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_emblem_help || viewId == R.id.tv_emblem_help2) {
            if (this.selectedMedal != null) {
                // The help page URL ends with the selected medal's mid, or with the host's user id
                // when nothing is selected.
                String url = WebConstants.getFullWebMDomain(WebConstants.FANS_LIVE_SYSTEM) + this.selectedMedal.mid;
                UrlActivity.start(context, url);
            } else {
                String url = WebConstants.getFullWebMDomain(WebConstants.FANS_LIVE_SYSTEM) + callBack.getUserId();
                UrlActivity.start(context, url);
            }
        } else if (viewId == R.id.tv_emblem_anchor) {
            if (this.selectedMedal == null) {
                return;
            } else if (UserInfoConfig.getInstance().id.equals(callBack.getUserId())) {
                //是否是主播自己,进入自己的房间
                AppUtils.showTextToast(context.getString(com.lormedex.calridex.R.string.live_fans_is_me));
            } else {
                if (selectedMedal.mid.equals(callBack.getUserId())) {
                    AppUtils.showTextToast(context.getString(com.lormedex.calridex.R.string.you_are_in_room));
                    return;
                }
                // Order matters here. The host is told to leave first, then local state and the
                // pager are reset, and the room is entered using the rid of selectedMedal, which
                // is still held after medalList is cleared.
                callBack.onLeaveRoom();
                //跳转到相应房间
                medalList = null;
                selectedId = null;
                setupPager();
                if (liveRouteService != null) liveRouteService.enterRoom(selectedMedal.rid);
            }
        } else if (viewId == R.id.btn_emblem_take) {
            if (this.selectedMedal == null)
                return;
            // 根据状态请求接口上、下佩戴
            int type = this.selectedMedal.status == TYPE_WEAR ? TYPE_TAKE_OFF : TYPE_WEAR;
            callBack.onMedalAction(type, this.selectedMedal.id);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FansMedalBean fmb;
        try {
            // position is relative to the grid page. For example, page 1 position 3 gives index 1
            // * 4 + 3 = 7. The catch returns quietly when the index is out of range or medalList
            // is null, which can happen with the synthetic calls from setVisibility.
            int pagePosition = currentPage * pageSize + position;
            fmb = medalList.list.get(pagePosition);
        } catch (Exception e) {
            return;
        }

        // A status of 9 only shows a toast, and an entry without an id cannot be selected, so
        // neither becomes selectedMedal.
        if (fmb.status == 9) {
            AppUtils.showTextToast(context.getString(com.lormedex.calridex.R.string.live_fans_medal_no_fans_msg2));
            return;
        } else if (fmb.id == null)
            return;
        selectedMedal = fmb;
        updateAnchorInfo();
    }


    public void setData(FansMedalListBean medalListBean) {
        // The no-medal state is shown when the list is empty and modHasMedal is false, or when the
        // list holds exactly one entry with an empty rid. In the second case that entry is also
        // removed from the bean.
        if ((medalListBean.list == null || medalListBean.list.isEmpty()) && !medalListBean.modHasMedal
                || medalListBean.list != null && medalListBean.list.size() == 1 && TextUtils.isEmpty(medalListBean.list.get(0).rid)) {
            noMedalLayout.setVisibility(VISIBLE);
            noFansMsg.setText(context.getString(com.lormedex.calridex.R.string.live_fans_medal_to_fans_msg3));
            medalImage.setVisibility(GONE);
            if (medalListBean.list != null && medalListBean.list.size() == 1) medalListBean.list.remove(0);
            return;
        }

        // Reached only when modHasMedal is true. The prompt embeds fansGift in coloured HTML, and
        // the medal image is loaded from usermodel_base joined with modMedal.
        if (medalListBean.list == null || medalListBean.list.isEmpty()) {
            noMedalLayout.setVisibility(VISIBLE);
            noFansMsg.setText(Html.fromHtml(context.getString(com.lormedex.calridex.R.string.live_fans_medal_to_fans_msg2, "<font color = '#ff0071'>" + medalListBean.fansGift + "</font>")));
            ImageLoader2.getInstance().loadImage(BaseApp.appContext, medalImage, AppConfig.getInstance().usermodel_base + medalListBean.modMedal);
            medalImage.setVisibility(VISIBLE);
        } else {
            noMedalLayout.setVisibility(GONE);
            // A first or empty list is adopted by reference. Later lists are merged into it, so
            // existing beans and selection survive a refresh.
            if (medalList == null || medalList.list == null || medalList.list.isEmpty()) {
                medalList = medalListBean;
            } else {
                mergeMedals(medalListBean.list);
            }
            refreshPages();
        }
    }

    public void setFansEmblemCallBack(FansEmblemCallback fansEmblemCallBack) {
        this.callBack = fansEmblemCallBack;
    }

    public void setLiveRouteService(LiveRouteService2 liveRouteService) {
        this.liveRouteService = liveRouteService;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        visible = visibility == VISIBLE;
        // Fires only when the view becomes visible with data loaded and nothing selected yet. It
        // selects position 1 of the current page when the first medal is status 9 or has no id,
        // and position 0 otherwise.
        if (medalList != null && medalList.list != null && visible && selectedId == null) {
            //当前选中的是哪个勋章
            indicator.setCurrentItem(0);
            // 关注主播、无粉丝勋章
            if (!medalList.list.isEmpty() && (medalList.list.get(0).status == 9 || medalList.list.get(0).id == null)) {
                onItemClick(null, null, 1, 0);
            } else {
                onItemClick(null, null, 0, 0);
            }
        }
    }

    public interface FansEmblemCallback {
        /**
         * 离开当前直播间
         */
        void onLeaveRoom();

        //佩戴或取消佩戴勋章
        void onMedalAction(int type, String medalId);

        // 没有勋章
        void onNoMedal();

        //获取主播ID
        String getUserId();
    }
}
