/*
 * Sends the fan-medal requests as RxJava 2 Observables, one method per server endpoint. Each
 * method builds its request object inside fromCallable, so the URL and fields are put together
 * only when someone subscribes. The request then goes through NetworkService.postRequest, the
 * reply is parsed, RxTransformer is applied, and a UrlErrorObserver is attached under the same
 * endpoint name. The single eager instance keeps no state between calls, so the methods can be
 * called in any order. Most methods unwrap the data field of the parsed wrapper; switchFansMedal
 * yields the bare ApiResponse, and wearMedal yields the whole ResponseWrapper so callers can read
 * both msg and data.
 */
package com.lormedex.calridex.fansmedal.api;

import com.lormedex.calridex.fansmedal.api.request.ApplyMedalRequest;
import com.lormedex.calridex.fansmedal.api.request.FansMedalListRequest;
import com.lormedex.calridex.fansmedal.api.request.FansMedalStyleRequest;
import com.lormedex.calridex.fansmedal.api.request.LiveFansGiftRequest;
import com.lormedex.calridex.fansmedal.api.request.WearMedalRequest;
import com.zenlemex.chatapp.live.model.FansMedalBean;
import com.lormedex.calridex.fansmedal.model.FansMedalListBean;
import com.lormedex.calridex.fansmedal.model.FansMedalResultBean;
import com.lormedex.calridex.fansmedal.model.FansMedalStyleBean;
import com.lormedex.calridex.fansmedal.model.LiveFansGift;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

import app.security.trust.NetworkService;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.trust.response.ResponseWrapper;
import app.security.trust.response.ObjectParser;
import app.security.rx.RxTransformer;

/**
 * desc : 粉丝勋章API类
 */
public class FansMedalApi {

    /**
     * Created when the class loads; with the private constructor this is the only instance, and it
     * is reached through getInstance.
     */
    private static final FansMedalApi INSTANCE = new FansMedalApi();

    private FansMedalApi() {

    }

    public static FansMedalApi getInstance() {
        return INSTANCE;
    }

    /**
     * 开关勋章创建通知
     */
    public Observable<ApiResponse> switchFansMedal(final boolean on) {
        // Turns the medal notification on or off: on=true sends type 1 and on=false sends type 2,
        // so no other code can reach the server. The reply passes only through ApiResponseParser,
        // so subscribers get an ApiResponse without typed data.
        return Observable.fromCallable(new Callable<LiveFansGiftRequest>() {
            @Override
            public LiveFansGiftRequest call() throws Exception {
                LiveFansGiftRequest request = new LiveFansGiftRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.remindFans);
                request.type = on ? 1 : 2;
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.remindFans));
    }

    /**
     * 我拥有的勋章列表
     */
    public Observable<FansMedalListBean> getFansMedalList(final String mid, final int page, final int pageSize) {
        // Asks for one page of owned medals for mid, and pageSize goes out under the key limit;
        // for example page=2, pageSize=20 sends page=2 and limit=20. In RxJava 2, if the parsed
        // data field is null, map emits an error instead of an item.
        return Observable.fromCallable(new Callable<FansMedalListRequest>() {
            @Override
            public FansMedalListRequest call() throws Exception {
                FansMedalListRequest request = new FansMedalListRequest();
                request.pageSize = pageSize;
                request.page = page;
                request.url = ApiUrls.buildServerUrl(ApiUrls.fansList);
                request.mid = mid;
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(FansMedalListBean.class))
                .map(o -> o.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.fansList));
    }

    /**
     * 获取勋章样式
     */
    public Observable<FansMedalStyleBean> getFansMedalStyle(String mid) {
        // Same chain as the list call, with only mid added and the data parsed as
        // FansMedalStyleBean.
        return Observable.fromCallable(new Callable<FansMedalStyleRequest>() {
            @Override
            public FansMedalStyleRequest call() throws Exception {
                FansMedalStyleRequest request = new FansMedalStyleRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.fansMedalBg);
                request.mid = mid;
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(FansMedalStyleBean.class))
                .map(o -> o.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.fansMedalBg));
    }

    /**
     * 获取粉丝礼物信息
     */
    public Observable<LiveFansGift> getLiveFansGift() {
        // Reuses FansMedalListRequest with only the URL set, so page and pageSize stay 0 and mid
        // stays null.
        return Observable.fromCallable(new Callable<FansMedalListRequest>() {
            @Override
            public FansMedalListRequest call() throws Exception {
                FansMedalListRequest request = new FansMedalListRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.getSentFansGiftInfo);
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(LiveFansGift.class))
                .map(o -> o.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getSentFansGiftInfo));
    }

    /**
     * 申请开通勋章
     */
    public Observable<FansMedalResultBean> applyMedal(String mid, String medal) {
        // Posts mid and medal to the set-medal endpoint and unwraps the reply's data as
        // FansMedalResultBean.
        return Observable.fromCallable(new Callable<ApplyMedalRequest>() {
            @Override
            public ApplyMedalRequest call() throws Exception {
                ApplyMedalRequest request = new ApplyMedalRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.setFansMedal);
                request.mid = mid;
                request.medal = medal;
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(FansMedalResultBean.class))
                .map(o -> o.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.setFansMedal));
    }

    /**
     * 佩戴勋章
     */
    public Observable<ResponseWrapper<FansMedalBean>> wearMedal(String id, boolean wear, String rid) {
        // wear=true sends type 1 (put on) and wear=false sends type 2 (take off). There is no map
        // to data here, so the caller gets the wrapper and must handle a null data itself, as
        // FansMedalAdapter does when it reads rid.
        return Observable.fromCallable(new Callable<WearMedalRequest>() {
            @Override
            public WearMedalRequest call() throws Exception {
                WearMedalRequest request = new WearMedalRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.dealFansMedal);
                request.medalId = id;
                request.rid = rid;
                request.type = wear ? 1 : 2;
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(FansMedalBean.class))
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.dealFansMedal));
    }

}
