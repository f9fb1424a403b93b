package com.zenlemex.chatapp.dynamic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.utils.ClickEventBus;
import com.zenlemex.chatapp.dynamic.activity.DynamicActivity;
import com.zenlemex.chatapp.dynamic.activity.ReleaseDynamicActivity;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AppBackend;

/** The moments tab: what is published shows in the feed and in the user's moments; likes. */
@RunWith(RobolectricTestRunner.class)
public class HomeDynamicFragmentTest {

    @After
    public void closeScreens() {
        MomentsTab.closeAll();
    }

    @Test
    public void aPublishedPhotoMomentIsInTheFeedAndInTheUsersMoments() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = backend.createUser("13817000001", "secret1", "爬山的人", 1, "1995-05-05");
        backend.giveAvatar(me);
        MomentsTab.gallery(2);
        MomentsTab moments = MomentsTab.open("13817000001", "secret1");

        moments.tab.getView().findViewById(R.id.llPublish).performClick();
        ReleaseDynamicActivity release = MomentsTab.next(moments.main, ReleaseDynamicActivity.class);
        RecyclerView photos = release.findViewById(R.id.recyclerPhoto);
        Screens.waitUntil(() -> photos.getAdapter().getItemCount() == 3);
        Screens.type(release, R.id.edDynamicMsg, "今天去爬山了");
        Screens.resetClickGuard();
        Screens.click(release, R.id.btnRelease);
        RecyclerView feed = moments.feedTop("今天去爬山了");

        assertTrue(backend.log.stream().anyMatch(line -> line.startsWith("/mf/saveMoment") && line.contains("files [picture]")));
        assertEquals("今天去爬山了", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(2, ((ViewGroup) feed.getChildAt(0).findViewById(R.id.nineGrid)).getChildCount());

        ClickEventBus.getInstance().post(ClickMessage.forMomentDetail(me, "爬山的人"));
        DynamicActivity mine = MomentsTab.next(moments.main, DynamicActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> list.getChildCount() == 1);
        assertEquals("今天去爬山了", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aLikeCountsAndASecondTapTakesItBack() throws Exception {
        AppBackend backend = AppBackend.start();
        String other = backend.createUser("13817000012", null, "小雨", 2, "1997-07-07");
        backend.createUser("13817000011", "secret1", "点赞的人", 1, "1995-05-05");
        backend.publishMoment(other, "周末愉快");
        MomentsTab moments = MomentsTab.open("13817000011", "secret1");
        RecyclerView feed = moments.feedTop("周末愉快");

        feed.getChildAt(0).findViewById(R.id.llLike).performClick();
        Screens.waitUntil(() -> "1".equals(likes(feed)));
        assertEquals("1", likes(feed));
        assertTrue(feed.getChildAt(0).findViewById(R.id.ivIsLike).isSelected());

        feed.getChildAt(0).findViewById(R.id.llLike).performClick();
        Screens.waitUntil(() -> "0".equals(likes(feed)));
        assertEquals("0", likes(feed));
    }

    @Test
    public void theFollowingTabShowsTheMomentOfAFollowedUser() throws Exception {
        AppBackend backend = AppBackend.start();
        String other = backend.createUser("13817000014", null, "阿青", 2, "1997-07-07");
        String me = backend.createUser("13817000013", "secret1", "关注的人", 1, "1995-05-05");
        backend.follow(me, other);
        backend.publishMoment(other, "关注我的人能看到");
        MomentsTab moments = MomentsTab.open("13817000013", "secret1");
        moments.feedTop("关注我的人能看到");

        Screens.clickText(moments.tab.getView().findViewById(R.id.dynamicTabs), "关注");
        Screens.waitUntil(() -> moments.feed(2) != null && moments.feed(2).getChildCount() > 0);
        assertTrue(moments.feed(2).getChildCount() > 0
                && "关注我的人能看到".contentEquals(((TextView) moments.feed(2).getChildAt(0).findViewById(R.id.tv_content)).getText()));
    }

    private static String likes(RecyclerView feed) {
        return ((TextView) feed.getChildAt(0).findViewById(R.id.tvLikeNum)).getText().toString();
    }
}
