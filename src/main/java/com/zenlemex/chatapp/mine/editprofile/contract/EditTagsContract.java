/*
 * Pairs the tag editor with its presenter. The presenter loads tags from the server page by page,
 * or from a local list by type, and saves a selection. The view toggles loading, shows tags or
 * options, and receives the saved list.
 */
package com.zenlemex.chatapp.mine.editprofile.contract;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;
import com.gj.basemodule.model.Tag;

import java.util.List;

public interface EditTagsContract {

    interface Presenter extends Startable {

        /**
         * 加载数据
         *
         * @param interestTags 是否为兴趣标签
         */
        void loadTags(boolean interestTags);

        /**
         * @param type 数据类型 1 性格 2 运动 3 音乐 4 食物偏好 5 电影题材 6 旅行偏好
         */
        void loadLocalTags(int type);

        void saveTags(boolean interestTags, List<Tag> tags, int type);
    }

    interface View extends MvpView<Presenter> {

        boolean isActive();

        void showLoading();

        void hideLoading();

        void showTags(List<Tag> tags);

        void showTagOptions(List<Tag> tags);

        void onTagsSaved(List<Tag> data, String completeUrl);
    }
}
