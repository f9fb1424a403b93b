package com.zenlemex.chatapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.mine.setting.teenager.TeenModeExplainActivity;
import com.zenlemex.login.activitys.LoginActivity;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.login.http.LoginRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.AppBackend;
import io.reactivex.Observable;

/** The launcher: syncs the config, then after its delay opens the teen-mode page, the main screen or the login. */
@RunWith(RobolectricTestRunner.class)
public class ChatWelcomeActivityTest {

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static <T> T answer(Observable<T> request) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        request.subscribe(new ResponseObserver<T>() {
            @Override
            public void onNext(T t) {
                result.set(t);
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    /** the screen the launcher opens once its delay is over */
    private static Intent afterWelcome() throws InterruptedException {
        ChatAppConfigDataHelper.Companion.setINSTANCE(null);
        Activity welcome = Robolectric.buildActivity(ChatWelcomeActivity.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> {
            next.set(shadowOf(welcome).getNextStartedActivity());
            return next.get() != null;
        });
        assertTrue(welcome.isFinishing());
        return next.get();
    }

    @org.junit.After
    public void close() {
        com.lormedex.calridex.fragments.MessagesTab.closeAll(); // the answers under way land in this test
    }

    @Test
    public void aNewUserIsSentToTheLoginAfterTheConfigSync() throws InterruptedException {
        AppBackend backend = AppBackend.start();
        UserPrefs.getInstance().setLogged(false);

        Intent next = afterWelcome();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("/app/getAppConfig")));
    }

    @Test
    public void aReturningUserWithACompleteProfileGoesStraightToTheMainScreen() throws InterruptedException {
        AppBackend backend = AppBackend.start();
        backend.createUser("13800000051", "secret1", "Returning", 1, "1995-05-05");
        answer(LoginRepository.getInstance().login("13800000051", "secret1"));
        assertTrue(answer(LoginRepository.getInstance().getMyInfo()).updateInfo);
        UserPrefs.getInstance().setLogged(true);

        Intent next = afterWelcome();
        assertEquals(ChatMainActivity.class.getName(), next.getComponent().getClassName());

        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class, next).setup().get();
        waitUntil(() -> false);
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        assertTrue(tabs.getChildCount() >= 3);
        assertTrue(UserInfoConfig.getInstance().updateInfo);
    }

    @Test
    public void teenModeOpensTheTeenModePage() throws InterruptedException {
        AppBackend.start();
        UserPrefs.getInstance().setTeenMode(true);
        try {
            assertEquals(TeenModeExplainActivity.class.getName(), afterWelcome().getComponent().getClassName());
        } finally {
            UserPrefs.getInstance().setTeenMode(false);
        }
    }
}
