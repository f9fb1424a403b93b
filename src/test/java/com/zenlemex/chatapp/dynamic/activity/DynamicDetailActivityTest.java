package com.zenlemex.chatapp.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.zenlemex.chatapp.dynamic.fragment.MomentsTab;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.AppBackend;

/** A moment's detail, opened from the feed: comments and replies are added, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    @After
    public void closeScreens() {
        MomentsTab.closeAll();
    }

    @Test
    public void aCommentAndItsReplyAreAddedThenDeletedTogether() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = backend.createUser("13817000021", "secret1", "阿杰", 1, "1994-04-04");
        long moment = backend.publishMoment(me, "新的一天");
        MomentsTab moments = MomentsTab.open("13817000021", "secret1");
        moments.feedTop("新的一天").getChildAt(0).performClick();
        DynamicDetailActivity detail = MomentsTab.next(moments.main, DynamicDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recyclerComment);
        Screens.waitUntil(() -> list.getChildCount() == 1);

        Screens.type(detail, R.id.etComment, "真好看");
        Screens.click(detail, R.id.tvSend);
        Screens.waitUntil(() -> list.getChildCount() == 2 && "1".equals(text(list.getChildAt(0), R.id.tvCommentNum)));
        assertEquals("真好看", text(list.getChildAt(1), R.id.tvCommentContent));
        assertEquals("1", text(list.getChildAt(0), R.id.tvCommentNum));

        list.getChildAt(1).performClick();
        assertEquals("回复 阿杰", ((TextView) detail.findViewById(R.id.etComment)).getHint().toString());
        Screens.type(detail, R.id.etComment, "谢谢");
        Screens.click(detail, R.id.tvSend);
        Screens.waitUntil(() -> list.getChildCount() == 2 && second(list).getChildCount() == 1);
        assertEquals("阿杰 回复 阿杰：谢谢", ((TextView) second(list).getChildAt(0)).getText().toString());
        assertEquals(2, backend.commentsOn(moment).size());

        list.getChildAt(1).performLongClick();
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        Screens.waitUntil(() -> list.getChildCount() == 1 && "0".equals(text(list.getChildAt(0), R.id.tvCommentNum)));
        assertEquals(1, list.getChildCount());
        assertTrue(backend.commentsOn(moment).isEmpty());
        assertEquals("0", text(list.getChildAt(0), R.id.tvCommentNum));
    }

    private static RecyclerView second(RecyclerView list) {
        return list.getChildAt(1).findViewById(R.id.recyclerViewSecond);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
