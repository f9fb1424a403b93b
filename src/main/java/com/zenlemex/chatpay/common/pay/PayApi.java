package com.zenlemex.chatpay.common.pay;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.rong.model.MsgTypeRequest;
import com.lormedex.calridex.user.model.UserInfoLite;

import app.security.rx.RxTransformer;
import app.security.trust.NetworkService;
import app.security.trust.response.ObjectParser;
import io.reactivex.Observable;

/**
 * 支付相关的接口：我的余额
 */
public class PayApi {
    private static final PayApi instance = new PayApi();

    public static PayApi getInstance() {
        return instance;
    }

    /**
     * 我的信息栏（余额 coin）
     */
    public Observable<UserInfoLite> getMyInfoByColumn(boolean coin, boolean level) {
        return Observable.fromCallable(() -> {
                    MsgTypeRequest request = new MsgTypeRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getInfoColumn);
                    return request;
                })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(UserInfoLite.class))
                .compose(new RxTransformer<>())
                .map(it -> (UserInfoLite) it.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getInfoColumn));
    }
}
