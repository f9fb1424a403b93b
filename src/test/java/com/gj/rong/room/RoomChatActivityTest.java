package com.gj.rong.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.zenlemex.chatapp.activity.ChatRoomRankActivity;
import com.zenlemex.chatapp.activity.FamilyScreens;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.AppBackend;

/** The family chat room, from the family square's card. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatActivityTest {
    private final AppBackend backend = AppBackend.start();

    @After
    public void close() {
        FamilyScreens.closeAll();
    }

    /** mobile opens its family's room (fid) and waits until it joined */
    private static RoomChatActivity enterRoom(String mobile, String fid) throws Exception {
        RoomChatActivity room = FamilyScreens.openRoom(mobile, "secret1");
        Screens.waitUntil(() -> fid.equals(ChatRoomManager.getInstance().getCurrentRoomId()));
        return room;
    }

    @Test
    public void aMessageInTheFamilyRoomReachesTheOtherMemberAndTheirsShowsInTheRoom() throws Exception {
        String owner = backend.createUser("13819000071", "secret1", "族长0071", 1, "1990-01-01");
        String member = backend.createUser("13819000072", "secret1", "成员0072", 2, "1995-01-01");
        String fid = backend.createFamily(owner, "聊天家族");
        backend.joinFamily(member, fid);
        RoomChatActivity room = enterRoom("13819000071", fid);

        Screens.type(room, R.id.etRoomInput, "大家好");
        room.findViewById(R.id.tvRoomSend).performClick();
        Screens.waitUntil(() -> FamilyScreens.shows(room.findViewById(R.id.rvRoomMessages), "大家好")); // the send's answer came
        assertEquals("大家好", backend.roomMessages(fid).get(0).get("message"));
        assertEquals(owner, backend.roomMessages(fid).get(0).get("from"));

        backend.sendRoomMessage(member, fid, "欢迎族长");
        Screens.waitUntil(() -> FamilyScreens.shows(room.findViewById(R.id.rvRoomMessages), "欢迎族长"));
        assertTrue(FamilyScreens.shows(room.findViewById(R.id.rvRoomMessages), "欢迎族长"));

        // the room's rank opens from its header, through the main screen
        room.findViewById(R.id.ivRoomRank).performClick();
        android.content.Intent rank = Screens.nextStarted(room);
        assertEquals(ChatRoomRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(fid, rank.getStringExtra(ChatRoomRankActivity.EXTRA_ROOM_ID));
    }

    @Test
    public void takingASeatAndLeavingItChangesTheSeats() throws Exception {
        String owner = backend.createUser("13819000091", "secret1", "族长0091", 1, "1990-01-01");
        String member = backend.createUser("13819000092", "secret1", "麦上0092", 2, "1995-01-01");
        String fid = backend.createFamily(owner, "语音家族");
        backend.joinFamily(member, fid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RoomChatActivity room = FamilyScreens.openRoom("13819000092", "secret1");
        Screens.waitUntil(() -> room.findViewById(R.id.rvGuest) != null && ((RecyclerView) room.findViewById(R.id.rvGuest)).getChildCount() > 0);
        RecyclerView seats = room.findViewById(R.id.rvGuest);

        Screens.resetClickGuard();
        seats.getChildAt(0).performClick();
        Screens.waitUntil(() -> FamilyScreens.shows(seats.getChildAt(0), "麦上0092"));
        assertTrue(FamilyScreens.shows(seats.getChildAt(0), "麦上0092"));
        assertTrue(room.findViewById(R.id.ivMike).isShown());

        Screens.resetClickGuard();
        seats.getChildAt(0).performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        Screens.clickText(actions.getWindow().getDecorView(), room.getString(R.string.gift_user_card_mic_off));
        Screens.waitUntil(() -> !FamilyScreens.shows(seats.getChildAt(0), "麦上0092"));
        assertFalse(FamilyScreens.shows(seats.getChildAt(0), "麦上0092"));
        assertFalse(room.findViewById(R.id.ivMike).isShown());
    }

    @Test
    public void theOwnerKicksAMemberFromTheirMessageInTheRoom() throws Exception {
        String owner = backend.createUser("13819000093", "secret1", "族长0093", 1, "1990-01-01");
        String member = backend.createUser("13819000094", "secret1", "成员0094", 2, "1995-01-01");
        String fid = backend.createFamily(owner, "踢人家族");
        backend.joinFamily(member, fid);
        RoomChatActivity room = enterRoom("13819000093", fid);
        backend.sendRoomMessage(member, fid, "我来了");
        RecyclerView messages = room.findViewById(R.id.rvRoomMessages);
        Screens.waitUntil(() -> FamilyScreens.shows(messages, "我来了"));

        messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.ivAvatar).performClick();
        String kick = room.getString(R.string.room_user_kick);
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && FamilyScreens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), kick));
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), kick);
        Screens.waitUntil(() -> backend.familyOf(member) == null);
        assertEquals(null, backend.familyOf(member));
    }

    @Test
    public void welcomingANewMemberMentionsThem() throws Exception {
        String owner = backend.createUser("13819000095", "secret1", "族长0095", 1, "1990-01-01");
        String member = backend.createUser("13819000096", "secret1", "新人0096", 2, "1995-01-01");
        String fid = backend.createFamily(owner, "欢迎家族");
        RoomChatActivity room = enterRoom("13819000095", fid);
        backend.joinFamily(member, fid);
        RecyclerView messages = room.findViewById(R.id.rvRoomMessages);
        Screens.waitUntil(() -> FamilyScreens.shows(messages, "点击欢迎"));

        TextView notice = messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.tvContent);
        ClickableSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.getText().length(), ClickableSpan.class);
        Screens.resetClickGuard();
        links[links.length - 1].onClick(notice); // 点击欢迎
        Screens.waitUntil(() -> backend.roomMessages(fid).size() == 1);
        assertEquals(member, backend.roomMessages(fid).get(0).get("atUid"));
        assertEquals("<at>@新人0096</at> 欢迎加入！", backend.roomMessages(fid).get(0).get("message"));
        assertTrue(FamilyScreens.shows(messages, "@新人0096 欢迎加入！"));
    }
}
