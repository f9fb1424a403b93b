package com.lormedex.calridex.fansmedal.api;

import com.lormedex.calridex.fansmedal.api.request.ApplyMedalRequest;
import com.lormedex.calridex.fansmedal.api.request.FansMedalListRequest;
import com.lormedex.calridex.fansmedal.api.request.FansMedalStyleRequest;
import com.lormedex.calridex.fansmedal.api.request.LiveFansGiftRequest;
import com.lormedex.calridex.fansmedal.api.request.WearMedalRequest;
import com.lormedex.calridex.fansmedal.model.FansMedalBean;
import com.lormedex.calridex.fansmedal.model.FansMedalListBean;
import com.lormedex.calridex.fansmedal.model.FansMedalResultBean;
import com.lormedex.calridex.fansmedal.model.FansMedalStyleBean;
import com.lormedex.calridex.fansmedal.model.LiveFansGift;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;

import java.util.concurrent.Callable;

import io.reactivex.z;

import app.security.trust.NetworkService;
import library.common.core.network.response.ApiResponse;
import library.common.core.network.response.ApiResponseTransformer;
import library.common.core.network.response.ResponseWrapper;
import library.common.core.network.response.ResponseWrapperTransformer;
import library.common.core.rx.SchedulerTransformer;

/**
 * desc : 粉丝勋章API类
 */
public class FansMedalApi {

    private static final FansMedalApi INSTANCE = new FansMedalApi();

    private FansMedalApi() {

    }

    public static FansMedalApi getInstance() {
        return INSTANCE;
    }

    /**
     * 开关勋章创建通知
     */
    public z<ApiResponse> switchFansMedal(final boolean on) {
        return z.Q2(new Callable<LiveFansGiftRequest>() {
            @Override
            public LiveFansGiftRequest call() throws Exception {
                LiveFansGiftRequest request = new LiveFansGiftRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.remindFans);
                request.type = on ? 1 : 2;
                return request;
            }
        }).r2(NetworkService.getInstance()::execute)
                .y0(new ApiResponseTransformer())
                .y0(new SchedulerTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.remindFans));
    }

    /**
     * 我拥有的勋章列表
     */
    public z<FansMedalListBean> getFansMedalList(final String mid, final int page, final int pageSize) {
        return z.Q2(new Callable<FansMedalListRequest>() {
            @Override
            public FansMedalListRequest call() throws Exception {
                FansMedalListRequest request = new FansMedalListRequest();
                request.pageSize = pageSize;
                request.page = page;
                request.url = ApiUrls.buildServerUrl(ApiUrls.fansList);
                request.mid = mid;
                return request;
            }
        }).r2(NetworkService.getInstance()::execute)
                .y0(new ResponseWrapperTransformer<>(FansMedalListBean.class))
                .G3(o -> o.data)
                .y0(new SchedulerTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.fansList));
    }

    /**
     * 获取勋章样式
     */
    public z<FansMedalStyleBean> getFansMedalStyle(String mid) {
        return z.Q2(new Callable<FansMedalStyleRequest>() {
            @Override
            public FansMedalStyleRequest call() throws Exception {
                FansMedalStyleRequest request = new FansMedalStyleRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.fansMedalBg);
                request.mid = mid;
                return request;
            }
        }).r2(NetworkService.getInstance()::execute)
                .y0(new ResponseWrapperTransformer<>(FansMedalStyleBean.class))
                .G3(o -> o.data)
                .y0(new SchedulerTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.fansMedalBg));
    }

    /**
     * 获取粉丝礼物信息
     */
    public z<LiveFansGift> getLiveFansGift() {
        return z.Q2(new Callable<FansMedalListRequest>() {
            @Override
            public FansMedalListRequest call() throws Exception {
                FansMedalListRequest request = new FansMedalListRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.getSentFansGiftInfo);
                return request;
            }
        }).r2(NetworkService.getInstance()::execute)
                .y0(new ResponseWrapperTransformer<>(LiveFansGift.class))
                .G3(o -> o.data)
                .y0(new SchedulerTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.getSentFansGiftInfo));
    }

    /**
     * 申请开通勋章
     */
    public z<FansMedalResultBean> applyMedal(String mid, String medal) {
        return z.Q2(new Callable<ApplyMedalRequest>() {
            @Override
            public ApplyMedalRequest call() throws Exception {
                ApplyMedalRequest request = new ApplyMedalRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.setFansMedal);
                request.mid = mid;
                request.medal = medal;
                return request;
            }
        }).r2(NetworkService.getInstance()::execute)
                .y0(new ResponseWrapperTransformer<>(FansMedalResultBean.class))
                .G3(o -> o.data)
                .y0(new SchedulerTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.setFansMedal));
    }

    /**
     * 佩戴勋章
     */
    public z<ResponseWrapper<FansMedalBean>> wearMedal(String id, boolean wear, String rid) {
        return z.Q2(new Callable<WearMedalRequest>() {
            @Override
            public WearMedalRequest call() throws Exception {
                WearMedalRequest request = new WearMedalRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.dealFansMedal);
                request.medalId = id;
                request.rid = rid;
                request.type = wear ? 1 : 2;
                return request;
            }
        }).r2(NetworkService.getInstance()::execute)
                .y0(new ResponseWrapperTransformer<>(FansMedalBean.class))
                .y0(new SchedulerTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.dealFansMedal));
    }

}
