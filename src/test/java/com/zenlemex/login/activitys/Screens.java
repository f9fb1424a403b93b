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
    public static void resetRouter() throws ReflectiveOperationException {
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

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** clicks the clickable view under root that shows text (a TextView or its clickable parent) */
    public static void clickText(android.view.View root, String text) {
        android.view.View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("nothing clickable shows " + text);
        }
        view.performClick();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the next activity the screen started, once it started one */
    public static Intent nextStarted(Activity screen) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> {
            next.set(shadowOf(screen).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** the first answer of a request the app makes */
    public static <T> T answer(Observable<T> request) throws InterruptedException {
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
        silenceEarlierScreens();
        tech.oom.idealrecorder.IdealRecorder.getInstance().stop(); // an earlier test's recording: a new process has none
        answer(LoginRepository.getInstance().login(mobile, password));
        return answer(LoginRepository.getInstance().getMyInfo());
    }

    /**
     * screens an earlier test left open (of an earlier test's Application) stop hearing EventBus events, as a new
     * process would have none: a main screen of each would otherwise answer this test's events too
     */
    @SuppressWarnings("unchecked")
    public static void silenceEarlierScreens() {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        try {
            java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<Object, ?>) field.get(bus)).keySet())) {
                Activity screen = subscriber instanceof Activity ? (Activity) subscriber
                        : subscriber instanceof androidx.fragment.app.Fragment ? ((androidx.fragment.app.Fragment) subscriber).getActivity() : null;
                if ((subscriber instanceof Activity || subscriber instanceof androidx.fragment.app.Fragment)
                        && (screen == null || screen.getApplication() != org.robolectric.RuntimeEnvironment.getApplication())) {
                    bus.unregister(subscriber);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
