package com.gj.basemodule.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gj.basemodule.prefs.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.repository.UserRepository;
import app.security.trust.response.ApiResponse;
import backend.AppBackend;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.SessionCookieManager;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;

@RunWith(RobolectricTestRunner.class)
public class ResponseObserverTest {

    @Test
    public void aLoggedOutAnswerLogsTheUserOutAndShowsTheServersMessage() throws InterruptedException {
        AppBackend.start();
        SessionCookieManager.getInstance().getCookieJar().clear(); // a session the server doesn't know
        UserPrefs.getInstance().setLogged(true);
        AtomicInteger code = new AtomicInteger();

        UserRepository.getInstance().sendSmsCode("13900000001", "mf_bind")
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        code.set(e.getCode());
                        return true;
                    }
                });
        for (int i = 0; i < 200 && code.get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertEquals(-100, code.get());
        assertFalse(UserPrefs.getInstance().logged);
        assertTrue(ShadowToast.showedToast("请先登录"));
    }

    @Test
    public void aDroppedConnectionReachesTheNetworkErrorPath() throws InterruptedException {
        AppBackend.start().dropNextRequest(ApiUrls.getMobileBindVCode);
        AtomicReference<NetworkException> failure = new AtomicReference<>();

        UserRepository.getInstance().sendSmsCode("13900000002", "mf_bind")
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException e) {
                        failure.set(e);
                        return true;
                    }
                });
        for (int i = 0; i < 200 && failure.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertTrue(failure.get().getCause() instanceof IOException);
        assertTrue(ShadowToast.showedToast("网络不给力，请检查网络后重试"));
    }
}
