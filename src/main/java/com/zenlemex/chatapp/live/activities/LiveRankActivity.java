/*
 * Shows a room's rankings as three swipeable pages (day, week, all) with a row of tab labels kept
 * in step with them. start puts the room id and a cost-rank int into the Intent. initWidgets
 * creates the pager and its adapter, and initData, which must run after it, builds one parameter
 * map per page, registers the tabs and wires clicks and page changes. Tab clicks move the pager,
 * while pager swipes only change the tab highlight, so the two never call each other in a loop.
 */
package com.zenlemex.chatapp.live.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.zenlemex.chatapp.live.adapter.LiveRankFragmentPagerAdapter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播房间的排行榜
 */

public class LiveRankActivity extends BaseFragmentActivity {
    public static final String costRankExtraKey = "EXTRA_COST_RANK";
    /**
     * Sent as the rankType entry of a page's parameter map; initData uses day, week and all.
     */
    public static final String rankDay = "day";// 日榜
    public static final String rankWeek = "week";
    public static final String rankAll = "all";
    public static final String rankFans = "fans";
    private ViewPager viewPager;
    private LiveRankFragmentPagerAdapter adapter;
    private ImageButton backButton;
    private TextView dayRankView;
    private TextView weekRankView;
    private TextView totalRankView;
    private List<TextView> rankTabs;


    /**
     * Highlights only the tab at position and clears the others; when isChoose is true it also
     * moves the pager there. A position outside 0..2, for example 5, clears all three tabs and
     * leaves the pager where it is.
     */
    private void selectTab(int position, boolean isChoose) {
        for (int i = 0; i < rankTabs.size(); i++) {
            if (i == position) {
                rankTabs.get(i).setSelected(true);
                if (isChoose) {
                    viewPager.setCurrentItem(i);
                }
            } else {
                rankTabs.get(i).setSelected(false);
            }
        }
    }

    private void onTabClicked(int i, View view) {
        selectTab(i, true);
    }

    public static void start(Context context, int costRank, String rid) {
        Intent intent = new Intent(context, LiveRankActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra(costRankExtraKey, costRank);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersion() {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void initWidgets() {
        rankTabs = new ArrayList<>();
        dayRankView = findViewById(R.id.tv_day_rank);
        weekRankView = findViewById(R.id.tv_week_rank);
        totalRankView = findViewById(R.id.tv_total_rank);
        backButton = findViewById(R.id.ibtn_back);
        viewPager = findViewById(R.id.viewPager);
        adapter = new LiveRankFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive, so jumping from day to all does
        // not recreate the pages.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Left empty so the base class's title-bar lookups are skipped; this layout uses its own tab
     * and back views.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void setEventsListeners() {
        backButton.setOnClickListener(new BackClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();

        // Without extras, the method returns before tabs are added and listeners are set, so
        // rankTabs stays empty and the tabs do nothing.
        if (bundle == null) {
            return;
        }
        String rid = bundle.getString("rid");
        bundle.getInt(costRankExtraKey, 1);
        Map<String, String> dayRankData = new HashMap<>();
        dayRankData.put("rid", rid);
        dayRankData.put("rankTypeName", getResources().getString(R.string.rank_dayP));
        dayRankData.put("rankType", rankDay);
        Map<String, String> weekRankData = new HashMap<>();
        weekRankData.put("rid", rid);
        weekRankData.put("rankTypeName", getResources().getString(R.string.rank_weekP));
        weekRankData.put("rankType", rankWeek);
        Map<String, String> totalRankData = new HashMap<>();
        totalRankData.put("rid", rid);
        totalRankData.put("rankTypeName", getResources().getString(R.string.rank_totalP));

        totalRankData.put("rankType", rankAll);

        // The order of params must match the order of rankTabs: index 0 is day, 1 is week and 2 is
        // all, and selectTab uses one index for both.
        List<Map<String, String>> params = new ArrayList<>();
        params.add(dayRankData);
        params.add(weekRankData);
        params.add(totalRankData);
        rankTabs.add(dayRankView);
        rankTabs.add(weekRankView);
        rankTabs.add(totalRankView);

        adapter.setData(params);
        for (int i = 0; i < rankTabs.size(); ++i) {
            // The lambda needs an effectively final copy of the loop index.
            final int idx = i;
            rankTabs.get(i).setOnClickListener(view -> onTabClicked(idx, view));
        }
        // Starts on the day page and moves the pager to it.
        selectTab(0, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes false because the pager is already on this page; this only updates the
                // highlight.
                selectTab(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_live_rank;
    }

    /**
     * Sends the back button through onBackPressed, so it behaves the same as the system back key.
     */
    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            LiveRankActivity.this.onBackPressed();
        }
    }
}
