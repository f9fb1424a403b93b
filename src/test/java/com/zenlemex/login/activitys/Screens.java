package com.zenlemex.login.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.login.http.LoginRepository;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/** What the login screens' tests share: typing, waiting on the network, a logged-in user. */
public final class Screens {
    private Screens() {
    }

    /**
     * a new process's fast-click guard: AppUtils keeps the last click time in a static field, which outlives a test
     * while Robolectric's clock starts again
     */
    public static void resetClickGuard() throws ReflectiveOperationException {
        java.lang.reflect.Field last = tv.zenlemex.core.util.AppUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /**
     * a new process's router: ARouter keeps the Application it was initialised with in a static field, which outlives
     * a test while Robolectric makes a new Application for each
     */
    static void resetRouter() throws ReflectiveOperationException {
        java.lang.reflect.Field context = com.alibaba.android.arouter.core.LogisticsCenter.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** idles the main looper (short sleeps between) until done, at most ~5 s */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** the next activity the screen started, once it started one */
    static Intent nextStarted(Activity screen) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> {
            next.set(shadowOf(screen).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** the first answer of a request the app makes */
    static <T> T answer(Observable<T> request) throws InterruptedException {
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

    /** logs mobile in with its password as the password login does and loads "my info" */
    public static UserInfoConfig logIn(String mobile, String password) throws InterruptedException {
        answer(LoginRepository.getInstance().login(mobile, password));
        return answer(LoginRepository.getInstance().getMyInfo());
    }
}
