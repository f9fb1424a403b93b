package com.calridex.audiochat.onevone.api;

import com.calridex.audiochat.onevone.model.LogIdRequest;
import com.calridex.audiochat.onevone.models.OVORequestCallModel;
import com.gj.basemodule.network.ApiUrls;

import app.security.rx.RxTransformer;
import app.security.trust.NetworkService;
import app.security.trust.response.ObjectParser;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 1v1 通话的 HTTP 接口
 */
public class CallApi {

    private static final CallApi INSTANCE = new CallApi();

    private CallApi() {
    }

    public static CallApi getInstance() {
        return INSTANCE;
    }

    /**
     * 查询待接听的通话（点击来电通知或回到前台时）：logId 为通知里的通话记录 id，0 表示取当前待接听的通话
     */
    public Observable<OVORequestCallModel> getRequestCall(int logId) {
        return Observable.fromCallable(() -> buildLogIdRequest(logId))
                .observeOn(Schedulers.io())
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(OVORequestCallModel.class))
                .map(dataResult -> dataResult.data)
                .compose(new RxTransformer<>());
    }

    private LogIdRequest buildLogIdRequest(int logId) {
        LogIdRequest request = new LogIdRequest();
        request.url = ApiUrls.buildServerUrl("/call/getRequestCall");
        request.logId = logId;
        return request;
    }
}
