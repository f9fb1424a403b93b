/*
 * Groups the view interfaces a presenter reports to for post lists and comment screens.
 * DynamicListView takes the loaded user, banners, pages of posts, like updates, follow changes and
 * removals, and DynamicCommentListView adds a post's detail and its comments. DynamicActionView
 * holds single-post outcomes such as deletion, replies, reports and uploads, and
 * DynamicCommentView adds sharing, liking and comment deletion on top of it.
 */
package com.zenlemex.chatapp.pickup;

import android.content.Context;

import androidx.annotation.Nullable;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;
import com.gj.rong.bean.Banner;
import com.zenlemex.chatapp.dynamic.model.DynamicBean;
import com.zenlemex.chatapp.dynamic.model.DynamicCommentBean;
import com.zenlemex.chatapp.dynamic.model.DynamicDetailBean;
import com.zenlemex.chatapp.dynamic.model.DynamicLikeInfo;
import com.zenlemex.chatapp.friends.model.OtherUserBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicContract {
    /**
     * Its MvpView type argument is DynamicActionView, tying list views to the action interface
     * below.
     */
    public interface DynamicListView extends MvpView<DynamicActionView> {
        void onUserLoaded(OtherUserBean userBean);
        void onBannersLoaded(ArrayList<Banner> banners);
        void onDynamicsLoaded(int refreshType, boolean hasMore, List<DynamicBean> data, String msg);
        void onDynamicUpdated(DynamicLikeInfo dynamicLikeInfo);
        /**
         * The code is nullable, so implementations must handle a missing value.
         */
        void onFollowChanged(@Nullable Long code, long id);
        void onDynamicRemoved(long dynamicId);
    }

    public interface DynamicCommentListView extends DynamicListView {
        void onDetailLoaded(boolean b, DynamicDetailBean data, int code, String message);
        void onCommentsLoaded(boolean isRefresh, long id, List<DynamicCommentBean> data);
        void onCommentAdded(DynamicCommentBean data);
        void onCommentActionResult(boolean isRefresh, String msg);
    }

    public interface DynamicCommentView extends DynamicActionView {
        void showShareDialog(Context ctx, long code, long toString, String id);
        void onShareResult(boolean b, String msg);
        void onDynamicLiked(long code);
        void onCommentDeleted(long commentId, long dynamicId);
    }

    /**
     * Extends Startable, so every view built on it also carries what Startable declares.
     */
    public interface DynamicActionView extends Startable {

        void onDynamicDeleted(long dynamicId);
        void onReplySent(long toId, @Nullable Long commentId);

        void showReportDialog(Context ctx, long id, boolean isDynamic);

        void onUploadResult(String msg, int code, boolean isDynamic);
        void onCommentCountChanged(int i, int count);
        void onRefreshComplete();
    }

}
