/*
 * Presenter for the own-profile screen. Calling start shows the loading indicator and fetches the
 * signed-in user's info. On success it posts an EventBus marker event, tells the view the info has
 * loaded, and hides the indicator. Each request is bound to the view's lifecycle owner and is
 * disposed at ON_DESTROY. loadBalance delays its config response by two seconds.
 */
package com.zenlemex.chatapp.mine;

import androidx.lifecycle.Lifecycle;

import com.lormedex.calridex.event.EmptyMarkerSeven;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.rong.model.AuthStatusInfo;
import com.zenlemex.chatapp.family.UserRepository;
import com.zenlemex.login.http.LoginRepository;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的控制器、主持人
 */
public class MinePresenter implements MineContract.Presenter {

    private MineContract.View2 view;

    /**
     * Hands this presenter to the view through onDataReceived before setup runs, so the view holds
     * its presenter right after construction.
     */
    public MinePresenter(MineContract.View2 view) {
        this.view = view;
        view.onDataReceived(this);
        this.setup();
    }

    private void setup() {
    }

    @Override
    public void loadUserInfo() {

        // With no logged-in user there is nothing to fetch. The spinner shown by start is hidden
        // and no request is made.
        if (!UserPrefs.getInstance().logged) {
            view.hideLoading();
            return;
        }
        // AutoDispose ends the subscription when the view's lifecycle owner reaches ON_DESTROY, so
        // callbacks stop reaching a destroyed view.
        LoginRepository.getInstance().getMyInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<UserInfoConfig>() {

                    @Override
                    public void onNext(UserInfoConfig o) {
                        // The marker event is posted before the view is notified, so other
                        // EventBus subscribers hear about the fresh user info on each successful
                        // load.
                        EventBus.getDefault().post(new EmptyMarkerSeven());
                        view.onUserInfoLoaded();
                        view.hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps the base observer's error handling, then hides the spinner so it
                        // does not stay visible after a failed request.
                        super.onError(e);
                        view.hideLoading();
                    }

                });
    }

    @Override
    public void loadBalance() {

        // The response is held for two seconds before it reaches the lifecycle-bound subscriber.
        UserRepository.getInstance().fetchConfigByType(4).delay(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<AuthStatusInfo>() {

                    @Override
                    public void onNext(AuthStatusInfo mfBalanceBean) {
                    }

                });
    }

    @Override
    public void start() {
        // Shows the spinner first. loadUserInfo hides it on the logged-out, success and error
        // paths.
        view.showLoading();
        loadUserInfo();
    }

}
