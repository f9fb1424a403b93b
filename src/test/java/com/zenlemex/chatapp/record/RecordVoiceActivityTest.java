package com.zenlemex.chatapp.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.utils.ClickEventBus;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.chatapp.dynamic.fragment.MomentsTab;
import com.zenlemex.login.activitys.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import backend.AppBackend;

/** The voice introduction, opened as the main screen opens it for an "uploadRecord" notice: recorded, uploaded, in review. */
@RunWith(RobolectricTestRunner.class)
public class RecordVoiceActivityTest {

    @After
    public void closeScreens() {
        MomentsTab.closeAll();
    }

    @Test
    public void aFiveSecondRecordingIsUploadedAndShownInReview() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = backend.createUser("13817000051", "secret1", "会唱歌的人", 2, "1996-06-06");
        MomentsTab main = MomentsTab.open("13817000051", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ClickEventBus.getInstance().post(new ClickMessage("uploadRecord"));
        RecordVoiceActivity screen = MomentsTab.next(main.main, RecordVoiceActivity.class);
        TextView time = screen.findViewById(R.id.tvTime);
        Screens.waitUntil(() -> ((TextView) screen.findViewById(R.id.tvContent)).length() > 0);

        Screens.click(screen, R.id.btnRecord);
        for (int i = 0; i < 800 && !"00:05".contentEquals(time.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        Screens.click(screen, R.id.btnRecord);
        File recording = new File(screen.getCacheDir(), "record_voice.wav");
        Screens.waitUntil(() -> complete(recording));
        MessagesTab.leaveAndReturn(screen); // the new recording is still there to upload
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnFinish).getVisibility());
        Screens.click(screen, R.id.btnFinish);
        Screens.waitUntil(() -> ShadowToast.showedToast(screen.getString(R.string.record_upload_sucess))); // the upload's answer came

        Map<String, Object> voice = backend.voiceIntro(me);
        assertEquals(5, voice.get("audioLength"));
        assertEquals(1, voice.get("audioStatus"));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.record_upload_sucess)));

        screen.finish();
        ClickEventBus.getInstance().post(new ClickMessage("uploadRecord"));
        RecordVoiceActivity again = MomentsTab.next(main.main, RecordVoiceActivity.class);
        Screens.waitUntil(() -> again.findViewById(R.id.tvAudit).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvAudit).getVisibility());
        assertEquals("00:05", ((TextView) again.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void changingTheTemplateReachesEveryTemplate() throws Exception {
        AppBackend.start().createUser("13817000052", "secret1", "换稿的人", 2, "1996-06-06");
        MomentsTab main = MomentsTab.open("13817000052", "secret1");
        ClickEventBus.getInstance().post(new ClickMessage("uploadRecord"));
        RecordVoiceActivity screen = MomentsTab.next(main.main, RecordVoiceActivity.class);
        TextView content = screen.findViewById(R.id.tvContent);
        Screens.waitUntil(() -> content.length() > 0);

        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            String before = content.getText().toString();
            Screens.click(screen, R.id.btnChange);
            assertNotEquals(before, content.getText().toString());
            shown.add(content.getText().toString());
        }
        assertEquals(3, shown.size());
    }

    /** the recorder's WAV once written whole (its header's data size is the file's) */
    private static boolean complete(File wav) {
        try {
            byte[] bytes = Files.readAllBytes(wav.toPath());
            return bytes.length > 44 && ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(40) == bytes.length - 44;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
