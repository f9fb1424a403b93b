/*
 * One gift tab that shows its gifts as pages of eight in a four-column grid, inside an inner
 * ViewPager with a page indicator. loadGifts splits the list with GiftPageUtils.paginate, and
 * bindPages hands the pages to GiftPageAdapter, which reuses one RecyclerView per page. Clicks
 * arrive in onGiftClick, which flips isSelected on the old and new gift, records the position and
 * forwards it to the outer listener. Positions given to setSelectedPositions stay pending until
 * clearSelection or the first load applies them.
 */
package com.lormedex.social.gift;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import image.loader.log.DebugLog;
import com.lormedex.calridex.R;

import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.ui.widget.banner.PagerIndicator;
import com.lormedex.calridex.ui.widget.recyclerview.AdapterDiffHelper;
import com.lormedex.calridex.ui.widget.recyclerview.SimpleDiffCallback;
import com.lormedex.social.itembinder.GiftItemBinder;
import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.rong.gift.GiftBottomSheetFragment;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 一页礼物容器
 */
public class LiveGiftInternalFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, GiftClickListener, GiftPageController {
    /**
     * Argument key for the ArrayList of LiveGift that initData loads; without it initData returns
     * before loading anything.
     */
    public static final String EXTRA_GIFT_LIST = "extra_gift_list";
    public static int defaultItemType = 1;

    /**
     * Handed to every GiftItemBinder in createPageView, so it must be set before pages are built.
     */
    int itemType = 0;

    private List<LiveGift> gifts;
    private PagerIndicator pageIndicator;
    private ViewPager viewPager;

    /**
     * 内部的pageView、pageViewPager，用于分页
     */
    private List<RecyclerView> pageRecyclerViews;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private GiftPageAdapter pagerAdapter;

    private GiftClickListener listener;

    /**
     * 选中礼物的页位置以及内部的位置
     */
    private int selectedPage;
    /**
     * Together with selectedPage, this is the last clicked slot, which updateGiftCount uses to
     * decide whether a refreshed gift stays highlighted. Unlike selectedPos, these two are never
     * reset to -1.
     */
    private int selectedIndex;

    /**
     * Holds {page, slot} of the current selection, or {-1, -1} when there is none.
     */
    private int[] selectedPos;

    /**
     * 用于缓存延迟绑定的选中项位置
     */
    private int[] pendingSelectedPos;
    /**
     * True only after setSelectedPositions receives a pair other than {-1, -1};
     * applyPendingSelection clears it.
     */
    private boolean hasPendingSelection = false;

    /**
     * 将分页后的信息给Adapter，并设置指示器
     *
     * @param data   分页后的信息
     * @param create 创建还是更新grid列表
     */
    private void bindPages(List<List<LiveGift>> data, boolean create) {
        // A full build makes one RecyclerView per page and gives the adapter that same list
        // object. An update only comes from updateGiftCount removing one gift, which can cut the
        // page count by at most one, so dropping the last view from the shared list is enough.
        if (create) {
//            销毁原来的
            pageRecyclerViews.clear();
//            根据新总页数重建
            for (int i = 0; i < data.size(); i++) {
                RecyclerView gridView = createPageView(i);
                pageRecyclerViews.add(gridView);
            }
//            页面没复用，需要重新设置Views
            pagerAdapter.setPageViews(pageRecyclerViews);
        } else if (data.size() != pagerAdapter.getPageData().size()) {
//            总页数变化了，需要删掉最后一页View
            pageRecyclerViews.remove(pagerAdapter.getCount() - 1);
        }

        int current = -1;
//        更新时保留当前页
        if (!create) current = viewPager.getCurrentItem();

        pagerAdapter.setData(data);
        pageIndicator.setTotal(data.size());

        if (current != -1) {
            final int count = pagerAdapter.getCount();
            // The index is clamped because a removal may have dropped the last page. Example:
            // viewing index 2 of 3 pages when only 2 remain moves the pager to index 1.
            if (current >= count) current = count - 1;
            viewPager.setCurrentItem(current, true);
            pageIndicator.setSelectPosition(current);
        }

    }

    /**
     * 取消当前选中项，有延迟设置的位置时以其为准
     */
    private void applyPendingSelection() {
        // A pending pair replaces selectedPos, so both fields then share one array, and the -1
        // writes below also land in the array that setSelectedPositions received.
        if (hasPendingSelection) {
            selectedPos = pendingSelectedPos;
        }
//        去除之前的背景
        pagerAdapter.setSelection(selectedPos[0], -1);
        // The setSelection above flags the previously selected page so the pager re-instantiates
        // it. When selectedPos is {-1, -1}, every page is flagged instead and this call returns
        // early.
        setGiftSelected(selectedPos[0], selectedPos[1], false);
        selectedPos[0] = -1;
        selectedPos[1] = -1;
        hasPendingSelection = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_gift_internal;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    @SuppressLint("CheckResult")
    protected void initData(Bundle savedInstanceState) {
        pageRecyclerViews = new ArrayList<>();
//        选中的所在页和所在项位置
        selectedPos = new int[]{-1, -1};
        final Bundle arguments = getArguments();
        if (arguments == null) return;

        final ArrayList<LiveGift> list = arguments.getParcelableArrayList(EXTRA_GIFT_LIST);
        if (list == null) return;

        // No scheduler is applied, so loadGifts runs its Observable chain synchronously and the
        // pages already exist when the pending selection is applied.
        loadGifts(list, true);
        if (hasPendingSelection) applyPendingSelection();
    }

    @Override
    protected void initMembers() {
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    protected void initViews() {
        viewPager = rootView.findViewById(R.id.giftViewPager);
        pageIndicator = rootView.findViewById(R.id.giftPageIndicator);
        pagerAdapter = new GiftPageAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, (view, pos) -> {
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pageIndicator.setSelectPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStart() {
        super.onStart();
        viewPager.addOnPageChangeListener(LiveGiftInternalFragment.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        viewPager.removeOnPageChangeListener(LiveGiftInternalFragment.this);
    }

    protected boolean isSelectable() {
        return false;
    }

    private RecyclerView createPageView(int pageIndex) {
        // The grids share one view pool and use four columns with no item animator, so a selection
        // change rebinds a cell without animating it.
        final RecyclerView view = new RecyclerView(mActivity);
        view.setHasFixedSize(true);
        view.setRecycledViewPool(recycledViewPool);
        view.setItemAnimator(null);

        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        view.setLayoutManager(layoutManager);
        MultiTypeAdapter pageAdapter = new MultiTypeAdapter();
        pageAdapter.register(LiveGift.class, new GiftItemBinder(this, isSelectable(), itemType, pageIndex));
        view.setAdapter(pageAdapter);
        return view;
    }

    @SuppressLint("AutoDispose")
    protected void loadGifts(List<LiveGift> gifts, boolean create) {
        this.gifts = gifts;
        // A pagination error is only logged and leaves the previous pages in place; the
        // subscription ends at ON_DESTROY.
        Observable.just(gifts)
                .map(GiftPageUtils::paginate)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<List<List<LiveGift>>>() {
                    @Override
                    public void onError(Throwable e) {
                        DebugLog.e(LiveGiftInternalFragment.this.TAG, e.getMessage() == null ? "null" : e.getMessage());
                    }

                    @Override
                    public void onNext(List<List<LiveGift>> data) {
                        bindPages(data, create);
                    }
                });
    }

    @Override
    public void clearSelection() {
//        存在记录的选中位置时，直接取消该选中
        if (selectedPos != null && !(selectedPos[0] == -1 && selectedPos[1] == -1)) {
            // With a recorded selection, applyPendingSelection clears it, using the pending pair
            // instead when one exists.
            applyPendingSelection();
            return;
        }

//        取消第一个选中项
        final List<List<LiveGift>> data = pagerAdapter.getPageData();
        // Without a recorded selection, the pages are scanned in order and only the first gift
        // still flagged isSelected is cleared and rebound.
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).size(); j++) {
                if (data.get(i).get(j).isSelected) {
                    data.get(i).get(j).isSelected = false;
                    pagerAdapter.getPageViews().get(i).getAdapter().notifyItemChanged(j);
                    return;
                }
            }
        }
    }

    @Override
    public void onGiftClick(int position, LiveGift gift, TextView countText, int pageIndex) {
        final int previousPage = selectedPos[0];
        int previousIndex = selectedPos[1];
        // Both the old and the new page are marked stale so the pager rebinds them.
        pagerAdapter.setSelection(previousPage, pageIndex);
//        不是第一次
        if (previousPage != -1 && previousIndex != -1) {
            setGiftSelected(previousPage, previousIndex, false);
        }
        // A first click has no previous pair, so only the new gift is flagged. Clicking the same
        // gift again leaves it selected, because the clear and then the set hit the same item.
        setGiftSelected(pageIndex, position, true);
        selectedPos[0] = pageIndex;
        selectedPos[1] = position;

        selectedPage = pageIndex;
        selectedIndex = position;
        // These static fields are shared by every tab; GiftSelectionManager.syncSelectedPosition
        // reads them back and passes the pair to all pages.
        GiftBottomSheetFragment.NO_GIFT_ID = pageIndex;
        GiftBottomSheetFragment.NO_PAGE_INDEX = position;
        notifyListener(gift, countText, pageIndex);
    }

    private void notifyListener(LiveGift gift, TextView countText, int pageIndex) {
        // The outer listener receives -1 in place of the slot.
        if (listener != null) listener.onGiftClick(-1, gift, countText, pageIndex);
    }

    /**
     * 更新背包礼物数量，数量不大于0时删除该礼物
     *
     * @return 是否删除了该礼物
     */
    public boolean updateGiftCount(String pkgItemId, int remain) {
        // Because paginate and findPackageIndex both use pages of eight, the page and slot
        // returned address the same gift in pageData. Example: flat index 11 maps to page 1, slot
        // 3.
        int[] result = GiftPageUtils.findPackageIndex(gifts, pkgItemId);
        if (result == null) return false;

        final int pageIndex = result[0];
        int index = result[1];
        if (pageIndex == -1 || index == -1) return false;

        final LiveGift gift = getGift(pageIndex, index);
        if (gift == null) return false;

        gift.num = remain;

        if (remain <= 0) {
            // Removal uses the flat index and repaginates without rebuilding the page views. The
            // recorded selection is dropped because every gift after the removed one shifts by one
            // place.
            int removeIndex = result[2];
            gifts.remove(removeIndex);
//        重新加载列表
            loadGifts(gifts, false);
            selectedPos[0] = -1;
            selectedPos[1] = -1;
//        删除成功了
            return true;
        }
//        背包礼物数量变化了，需要更新选中项的显示
        pagerAdapter.setSelection(-1, pageIndex);
        // For a count that stays above zero, only this page is marked stale. The gift keeps its
        // highlight only when it is the last clicked slot.
        if (selectedPage == pageIndex && selectedIndex == index) {
            setGiftSelected(pageIndex, index, true);
        } else {
            setGiftSelected(pageIndex, index, false);
        }


        return false;
    }

    /**
     * 更新选中
     *
     * @param pageIndex 内部viewPager的第几页
     * @param index     所在页的第几个item
     * @param selected  是否选中
     */
    private void setGiftSelected(int pageIndex, int index, boolean selected) {
        if (pageIndex == -1 || index == -1) return;

        final LiveGift gift = getGift(pageIndex, index);
        if (gift == null) return;

        gift.isSelected = selected;
        RecyclerView pageView = pagerAdapter.getPageViews().get(pageIndex);
        pageView.getAdapter().notifyItemChanged(index);
    }

    private LiveGift getGift(int pageIndex, int index) {
        if (pageIndex >= pagerAdapter.getPageData().size()) return null;

        if (index >= pagerAdapter.getPageData().get(pageIndex).size()) return null;

        return pagerAdapter.getPageData().get(pageIndex).get(index);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void reloadGifts() {
        // GiftPagerAdapter calls this when a forced refresh re-instantiates the fragment, so all
        // page views are rebuilt from the stored flat list.
        loadGifts(gifts, true);
    }

    @Override
    public void setSelectedPositions(int[] pos) {
        pendingSelectedPos = pos;
        // The array is always stored, even {-1, -1}, but only a real pair raises the flag; a later
        // {-1, -1} does not lower a flag that is already raised.
        if (pos != null && !(pos[0] == -1 && pos[1] == -1)) hasPendingSelection = true;
    }

    @Override
    public void setListener(GiftClickListener listener) {
        this.listener = listener;
    }

    public void setGifts(List<LiveGift> gifts) {
        this.gifts = gifts;
    }

    /**
     * Pager adapter whose pages are the prebuilt RecyclerViews in pageViews. selection holds
     * {previous page, new page}, which lets notifyDataSetChanged re-instantiate just those pages,
     * and each re-instantiation swaps the page's items in through createPage.
     */
    private static final class GiftPageAdapter extends PagerAdapter {

        /**
         * 当前选中项所在的页和项
         */
        private int[] selection = {-1, -1};
        private List<List<LiveGift>> pageData;
        private List<RecyclerView> pageViews;

        @Override
        public int getCount() {
            return pageData == null ? 0 : pageData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            if (getCount() == 0) {
                return POSITION_NONE;
            } else {
                // The tag is set in instantiateItem. Example: selection {0, 2} re-creates pages 0
                // and 2 and keeps page 1, while {-1, -1}, which setData sets, refreshes every
                // page.
                final int pageIndex = (int) ((View) object).getTag();
//                选中页是需要更新的页
                if (pageIndex == selection[0] || pageIndex == selection[1]) {
                    return POSITION_NONE;
                } else {
//                    没有选中记录时全部刷新
                    if (selection[0] == -1 && selection[1] == -1) {
                        return POSITION_NONE;
                    }

//                    其余页等待复用
                    return POSITION_UNCHANGED;
                }
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final RecyclerView pageView = createPage(position);
            final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);

            // A reused RecyclerView may still be attached from an earlier instantiation, and
            // Android rejects adding a view that already has a parent, so it is detached first.
            if (pageView.getParent() != null) {
                ((ViewGroup) (pageView.getParent())).removeView(pageView);
            }

            pageView.setTag(position);
            container.addView(pageView, layoutParams);
            return pageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        public void setData(List<List<LiveGift>> pageData) {
//            重新绑定Data时重置selection
            this.pageData = pageData;
            this.selection[0] = -1;
            this.selection[1] = -1;
            notifyDataSetChanged();
        }


        public List<List<LiveGift>> getPageData() {
            return pageData;
        }

        public List<RecyclerView> getPageViews() {
            return pageViews;
        }

        void setPageViews(List<RecyclerView> pageViews) {
            this.pageViews = pageViews;
        }

        public void setSelection(int previousPage, int selectedPage) {
            selection[0] = previousPage;
            selection[1] = selectedPage;
            notifyDataSetChanged();
        }

        /**
         * 创建一页礼物
         */
        private RecyclerView createPage(int pageIndex) {
            final RecyclerView recyclerView = pageViews.get(pageIndex);
            final MultiTypeAdapter adapter = ((MultiTypeAdapter) recyclerView.getAdapter());

//            之前选中一次都没有
            if (selection[0] == -1 && selection[1] == -1) {
                AdapterDiffHelper.swapItems(adapter, pageData.get(pageIndex), null, false);
            } else {
//                  之前发生过选中
                final List<LiveGift> liveGifts = pageData.get(pageIndex);
                // After a selection, items are matched by id and their contents compared on name,
                // price, preview image, isSelected and corner mark; a null field or a failed cast
                // counts as different.
                AdapterDiffHelper.swapItems(adapter, liveGifts, new SimpleDiffCallback(adapter.getItems(), liveGifts) {
                    @Override
                    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                        try {
                            LiveGift oldGift = (LiveGift) oldItem;
                            LiveGift newGift = (LiveGift) newItem;
                            return oldGift.id.equals(newGift.id);
                        } catch (Exception e) {
                            return false;
                        }
                    }

                    @Override
                    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                        try {
                            LiveGift oldGift = (LiveGift) oldItem;
                            LiveGift newGift = (LiveGift) newItem;
                            return oldGift.name.equals(newGift.name) && oldGift.price.equals(newGift.price)
                                    && oldGift.imgPreview.equals(newGift.imgPreview)
                                    && (oldGift.isSelected == newGift.isSelected)
                                    && (oldGift.cornerMark == null ? newGift.cornerMark == null : oldGift.cornerMark.equals(newGift.cornerMark));
                        } catch (Exception e) {
                            return false;
                        }
                    }
                });
            }
            return recyclerView;
        }
    }
}
