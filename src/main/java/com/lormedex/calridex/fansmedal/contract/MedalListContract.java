package com.lormedex.calridex.fansmedal.contract;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;
import com.gj.basemodule.listener.BaseListener;
import com.gj.basemodule.listener.ListListener;
import com.lormedex.calridex.fansmedal.ui.FansMedalAdapter;

import java.util.List;

/**
 * Declares the MVP pair for the owned-medal list screen. The view shows the notification switch,
 * the medal count and the wear state, and it receives wear results as
 * FansMedalAdapter.MedalWearEvent. The presenter handles paging, keyword, loading and refreshing,
 * requesting a medal, tab selection, clearing cached data and appending items, and it also acts as
 * a BaseListener and ListListener.
 */
public interface MedalListContract {

    interface MedalListView extends Startable {

        void showSwitch(boolean on);

        /**
         * 展示佩戴效果
         */
        void setWearState(boolean wear);

        void showCount(int count);

        /**
         * 佩戴和取消佩戴勋章结果
         */
        void showWearResult(FansMedalAdapter.MedalWearEvent event);
    }

    interface MedalListPresenter extends MvpView<MedalListView>, BaseListener, ListListener {

        /**
         * Sets the page number that later loads use.
         */
        void setPage(int page);

        void setKeyword(String keyword);

        /**
         * 刷新页面
         */
        void loadMedals();

        void refreshMedals();

        void requestMedal(String medalId);

        /**
         * 更新显示的页面
         */
        void selectTab(int position);

        /**
         * 清除缓存的数据
         */
        void clearCache();

        /**
         * 拼接数据
         */
        void setItems(List<Object> beans);
    }

}
