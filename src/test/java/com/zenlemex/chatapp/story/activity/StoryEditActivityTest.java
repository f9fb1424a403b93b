package com.zenlemex.chatapp.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.prefs.LoveStoryCache;
import com.lormedex.calridex.fragments.MessageFragment;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.chatapp.activity.ChatMainActivity;
import com.zenlemex.chatapp.dynamic.fragment.MomentsTab;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.AppBackend;

/** A love story, from the messages tab's story banner: written, kept as a draft on leaving, then submitted. */
@RunWith(RobolectricTestRunner.class)
public class StoryEditActivityTest {

    @After
    public void closeScreens() {
        MomentsTab.closeAll();
    }

    @Test
    public void aStoryIsKeptAsADraftAndThenSubmitted() throws Exception {
        AppBackend backend = AppBackend.start();
        String lover = backend.createUser("13817000062", null, "小美", 2, "1996-02-02");
        String me = backend.createUser("13817000061", "secret1", "阿强", 1, "1994-04-04");
        backend.addStoryBanner(backend.baseUrl() + "/static/banner/story.png");
        MomentsTab.gallery(3);
        ChatMainActivity main = MomentsTab.openMain("13817000061", "secret1");
        View messages = MessagesTab.showTab(main, ChatMainActivity.messageTabIndex, MessageFragment.class).getView();
        Screens.waitUntil(() -> bannerItem(messages) != null);
        bannerItem(messages).performClick();
        StoryListActivity list = MomentsTab.next(main, StoryListActivity.class);
        Screens.waitUntil(() -> ((TextView) list.findViewById(R.id.tvStoryTips)).length() > 0);
        Screens.click(list, R.id.tvContribute);
        StoryContributionActivity contribution = MomentsTab.next(list, StoryContributionActivity.class);
        assertEquals("亲爱的阿强", ((TextView) contribution.findViewById(R.id.tvName)).getText().toString());

        tap(contribution, R.id.tvEdit);
        StoryEditActivity edit = MomentsTab.next(contribution, StoryEditActivity.class);
        Screens.type(edit, R.id.etId, lover);
        tap(edit, R.id.tvSearch);
        Screens.waitUntil(() -> edit.findViewById(R.id.tvName).getVisibility() == View.VISIBLE);
        tap(edit, R.id.ivPhotoAdd);
        Screens.waitUntil(() -> edit.findViewById(R.id.ivPhoto).getVisibility() == View.VISIBLE);
        RecyclerView photos = edit.findViewById(R.id.recyclerPhoto);
        Screens.resetClickGuard();
        photos.getChildAt(0).findViewById(R.id.ivPhoto).performClick();
        Screens.waitUntil(() -> photos.getAdapter().getItemCount() == 4);
        String story = "我们在一次旅行中相遇。".repeat(21);
        Screens.type(edit, R.id.etContent, story);
        edit.onBackPressed();
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        assertTrue(edit.isFinishing());
        assertTrue(LoveStoryCache.getLoveStoryCache().contains(lover));

        tap(contribution, R.id.tvEdit);
        StoryEditActivity again = MomentsTab.next(contribution, StoryEditActivity.class);
        assertEquals(story, ((TextView) again.findViewById(R.id.etContent)).getText().toString());
        assertEquals("小美", ((TextView) again.findViewById(R.id.tvName)).getText().toString());
        tap(again, R.id.tvContribute);
        Screens.waitUntil(again::isFinishing);

        List<Map<String, Object>> stories = backend.storiesOf(me);
        assertEquals(1, stories.size());
        assertEquals(lover, stories.get(0).get("lover"));
        assertEquals(3, ((List<?>) stories.get(0).get("pictures")).size()); // the cover is one of the album's
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue("the submitted story is no draft any more", TextUtils.isEmpty(LoveStoryCache.getLoveStoryCache()));
    }

    /** a tap a while after the last one (the page's taps are guarded against double clicks) */
    private static void tap(Activity screen, int id) throws ReflectiveOperationException {
        Screens.resetClickGuard();
        Screens.click(screen, id);
    }

    /** the story banner's picture above the messages tab's lists, once shown */
    private static View bannerItem(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners() && view.getParent() instanceof androidx.viewpager.widget.ViewPager) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = bannerItem(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
