package com.gj.rong.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.model.OnIMVoiceMsgPlayEvent;
import com.gj.rong.R;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.message.IMVoiceMsgHelper;
import com.lormedex.calridex.fragments.MessagesTab;
import com.zenlemex.login.activitys.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

import backend.AppBackend;

/** Voice messages in the 1-on-1 chat, opened from the messages tab: hold to record and send, play the other user's. */
@RunWith(RobolectricTestRunner.class)
public class RongConversationVoiceTest {

    @org.junit.After
    public void close() {
        MessagesTab.closeAll();
    }

    @Test
    public void aHeldRecordingIsSentAsVoiceAndTheOtherUsersVoicePlaysAndIsMarkedRead() throws Exception {
        AppBackend backend = AppBackend.start();
        // a new process's download folder: the downloader keeps the folder of the Application it first met in a static field,
        // which outlives a test while Robolectric makes a new Application (and data folder) for each
        java.lang.reflect.Field folder = com.gj.rong.message.IMVoiceMsgDownloader.class.getDeclaredField("recordDir");
        folder.setAccessible(true);
        folder.set(null, org.robolectric.RuntimeEnvironment.getApplication().getFileStreamPath("message_audio"));
        String me = backend.createUser("13800000191", "secret1", "我0191", 1, "1995-05-05");
        String vivi = backend.createUser("13800000192", "secret1", "Vivi", 2, "1996-06-06");
        backend.setIntimacy(me, vivi, 60); // a man talks by voice from intimacy 60 on
        MessagesTab messages = MessagesTab.open("13800000191", "secret1");
        backend.sendImMessage(vivi, me, "你好，在吗");
        ActivityController<RongConversationActivity> screen = messages.openChat(0);
        RongConversationActivity chat = screen.get();
        RecyclerView list = chat.findViewById(R.id.rv_messages);
        Screens.waitUntil(() -> list.getChildCount() == 1 && backend.log.stream().anyMatch(l -> l.startsWith("/mf/getChatInfo")));

        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.iv_record_toggle).performClick();
        View record = chat.findViewById(R.id.tv_voice_record);
        touch(record, MotionEvent.ACTION_DOWN);
        Thread.sleep(1500);
        touch(record, MotionEvent.ACTION_UP);
        File recorded = givenItsDuration(new File(chat.getCacheDir(), "chat/voice"));
        Screens.waitUntil(() -> backend.messagesTo(vivi).size() == 1 && list.getAdapter().getItemCount() == 2);

        Map<String, Object> sent = backend.messagesTo(vivi).get(0);
        assertEquals("AudioMsg", sent.get("type"));
        byte[] served = backend.file(((String) sent.get("audio")).substring(backend.baseUrl().length()));
        assertArrayEquals(Files.readAllBytes(recorded.toPath()), served);
        View mine = list.getLayoutManager().findViewByPosition(1);
        assertEquals("1\"", ((TextView) mine.findViewById(R.id.tv_content)).getText().toString().trim());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.speaker_view).getVisibility());

        List<IMVoiceMsgCompanion> playing = new CopyOnWriteArrayList<>();
        Disposable player = RxBus.getInstance().toObservable(OnIMVoiceMsgPlayEvent.class).filter(e -> e.getCmp().isPlaying())
                .subscribe(e -> playing.add(e.getCmp()));
        backend.sendImVoiceMessage(vivi, me, 2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the fast-click guard
        Screens.waitUntil(() -> rowShowing(list, "2\"") != null);
        View voice = rowShowing(list, "2\"");
        assertEquals("2\"", ((TextView) voice.findViewById(R.id.tv_content)).getText().toString().trim());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.view_unread).getVisibility());
        voice.findViewById(R.id.layout_bubble).performClick();
        Screens.waitUntil(() -> !playing.isEmpty());
        player.dispose();
        assertFalse("the player reports playing", playing.isEmpty());
        assertEquals(vivi, playing.get(0).getUid());
        assertEquals(1, new IMVoiceMsgHelper().getDao().findByUidAndMsgId(vivi, playing.get(0).getMid()).getRead());
        assertEquals(View.GONE, voice.findViewById(R.id.view_unread).getVisibility());
        screen.pause().stop().destroy();
        assertTrue("a sent voice keeps its file", recorded.exists());
    }

    @Test
    public void theOtherUsersVoiceMessageBringsNoAntiFraudWarning() throws Exception {
        AppBackend backend = AppBackend.start();
        String me = backend.createUser("13800000193", "secret1", "我0193", 1, "1995-05-05");
        String vivi = backend.createUser("13800000194", "secret1", "Vivi0194", 2, "1996-06-06");
        MessagesTab messages = MessagesTab.open("13800000193", "secret1");
        backend.sendImMessage(vivi, me, "你好，在吗");
        RongConversationActivity chat = messages.openChat(0).get();
        RecyclerView list = chat.findViewById(R.id.rv_messages);
        Screens.waitUntil(() -> list.getChildCount() == 1);

        backend.sendImVoiceMessage(vivi, me, 2);
        Screens.waitUntil(() -> rowShowing(list, "2\"") != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals("the voice and no warning", 2, list.getAdapter().getItemCount());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The recorder's WAV file once written. Robolectric's MediaMetadataRetriever only knows the durations a test gives
     * it: this gives the file's, from its header, before the recorder's callback reads it on the main thread.
     */
    private static File givenItsDuration(File dir) throws Exception {
        for (int i = 0; i < 300; i++) {
            File[] files = dir.listFiles();
            if (files != null && files.length == 1 && files[0].length() > 44) {
                ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(files[0].toPath())).order(ByteOrder.LITTLE_ENDIAN);
                if (wav.getInt(40) == wav.capacity() - 44) {
                    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                                    Uri.parse(files[0].toURI().toString())), MediaMetadataRetriever.METADATA_KEY_DURATION,
                            String.valueOf(wav.getInt(40) * 1000L / wav.getInt(28)));
                    return files[0];
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no recording in " + dir);
    }

    /** the message row whose text is text, as the list shows it now */
    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null && text.equals(content.getText().toString().trim())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
