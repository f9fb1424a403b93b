/*
 * Loads and applies the current user's fan medal style. The constructor registers with the view
 * and reads the user id. start fetches the style and passes its background image, font color and
 * medal to view.submitOrder. showError sends the given content to applyMedal and maps the returned
 * status to view calls. Both requests are disposed when the view's lifecycle owner reaches
 * ON_DESTROY.
 */
package com.lormedex.calridex.fansmedal.presenter;

import androidx.lifecycle.Lifecycle;

import com.lormedex.calridex.R;
import com.lormedex.calridex.fansmedal.api.FansMedalApi;
import com.lormedex.calridex.fansmedal.contract.PayContract;
import com.lormedex.calridex.fansmedal.model.FansMedalResultBean;
import com.lormedex.calridex.fansmedal.model.FansMedalStyleBean;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;

public class FansMedalStylePresenter implements PayContract.PayResultView {

    private String userId;
    private FansMedalApi medalService;
    private PayContract.PayPresenter view;

    public FansMedalStylePresenter(PayContract.PayPresenter view) {
        this.view = view;
        view.onDataReceived(this);
        // Read once at construction, so a later change to UserInfoConfig's id does not reach these
        // requests.
        this.userId = UserInfoConfig.getInstance().id;
        this.medalService = FansMedalApi.getInstance();
    }

    @Override
    public void start() {
        medalService.getFansMedalStyle(userId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<FansMedalStyleBean>() {
                    @Override
                    public void onNext(FansMedalStyleBean styleBean) {
                        // 3：有数据
                        view.showState(3);
                        String bgImg = styleBean.bgImg;
                        String fontColor = styleBean.fontColor;
                        String medal = styleBean.medal;
                        int edit = styleBean.edit;
                        // edit 0 turns loading on and any other value turns it off; edit 2 also
                        // calls refresh, and every other value calls dismiss, e.g. edit 1 gives
                        // setLoading(false) then dismiss.
                        view.setLoading(edit == 0);
                        if (edit == 2) {
                            view.refresh();
                        } else {
                            view.dismiss();
                        }
                        // Runs after the edit handling whatever edit was.
                        view.submitOrder(bgImg, fontColor, medal);
                    }

                    // Both failure paths show state 2 and stop loading, then defer to the base
                    // observer and return its result unchanged.
                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // 2：加载失败
                        view.showState(2);
                        view.setLoading(false);
                        return super.onApiFailed(e);
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException e) {
                        view.showState(2);
                        view.setLoading(false);
                        return super.onNetworkError(e);
                    }
                });
    }

    @Override
    public void showError(String content) {
        //应用粉丝牌样式
        medalService.applyMedal(userId, content)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<FansMedalResultBean>() {
                    @Override
                    public void onNext(FansMedalResultBean resultBean) {
                        int status = resultBean.status;
                        // 0 and 1 only switch loading on or off, 2 calls refresh, and 3 shows the
                        // success toast, stops loading and dismisses; any other status does
                        // nothing. Failures fall to ResponseObserver's own handlers, since none
                        // are overridden here.
                        switch (status) {
                            case 0:
                                view.setLoading(true);
                                break;
                            case 1:
                                view.setLoading(false);
                                break;
                            case 2:
                                view.refresh();
                                break;
                            case 3:
                                AppUtils.showToastRes(R.string.set_medal_success);
                                view.setLoading(false);
                                view.dismiss();
                                break;
                        }
                    }
                });
    }
}
