package com.zenlemex.chatapp.match.video;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.match.model.MatchLoveBean;
import com.zenlemex.chatapp.match.model.MatchModel;
import com.zenlemex.chatapp.match.model.MatchTargetBean;
import com.zenlemex.chatapp.match.model.MatchUserBean;
import com.zenlemex.chatapp.match.model.VideoSpeedDatingBean;

import io.reactivex.z;

import app.security.trust.NetworkService;
import app.core.lib.network.request.ChatRoomRequest;
import app.core.lib.network.request.PageRequest;
import app.core.lib.network.response.ApiResponse;
import app.core.lib.network.response.ApiResponseTransformer;
import app.core.lib.network.response.ListTransformer;
import app.core.lib.network.response.ObjectTransformer;
import app.core.lib.rx.RxTransformer;

import java.util.List;

public class MatchRepository {

    private static final MatchRepository INSTANCE = new MatchRepository();

    private MatchRepository() {
    }

    public static MatchRepository getInstance() {
        return INSTANCE;
    }

    public z<List<AlbumBean>> getAlbums(final String uid, final int page) {
        return z.Q2
                (
                        () ->
                        {
                            final MatchTargetBean model = new MatchTargetBean();
                            model.url = ApiUrls.buildServerUrl(ApiUrls.galleryList);
                            model.pager = page;
                            model.pagerSize = 40;
                            model.toUid = uid;
                            return model;
                        }
                )
                .r2(NetworkService.getInstance()::execute)
                .y0(new ListTransformer<>(AlbumBean.class))
                .G3(response -> response.data)
                .y0
                        (
                                new RxTransformer<List<AlbumBean>>()
                        )
                .Z1
                        (
                                new UrlErrorObserver<>(ApiUrls.galleryList)
                        );
    }


    public z<MatchModel> getMatchConfig() {
        return z.Q2
                (
                        () ->
                        {
                            final String url = ApiUrls.buildServerUrl(ApiUrls.matchList);
                            final ChatRoomRequest request = new ChatRoomRequest();
                            request.url = url;
                            return request;
                        }
                )
                .r2(NetworkService.getInstance()::execute)
                .y0(new ObjectTransformer<>(MatchModel.class))
                .G3(response -> response.data)
                .y0
                        (
                                new RxTransformer<MatchModel>()
                        )
                .Z1
                        (
                                new UrlErrorObserver<>(ApiUrls.matchList)
                        );
    }

    // 分页获取用户列表
    public z<List<MatchUserBean>> getUsers(final int page) {
        return z.Q2
                (
                        () ->
                        {
                            final String url = ApiUrls.buildServerUrl(ApiUrls.myLove);

                            final PageRequest list = new PageRequest();
                            list.pager = page;
                            list.pagerSize = 20;
                            list.url = url;
                            return list;
                        }
                )
                .r2(NetworkService.getInstance()::execute)
                .y0(new ListTransformer<>(MatchUserBean.class))
                .G3(response -> response.data)
                .y0(new RxTransformer<List<MatchUserBean>>())
                .Z1(new UrlErrorObserver<>(ApiUrls.myLove));
    }

    // 喜欢或者不喜欢
    public z<ApiResponse> likeUser(final String uid, final boolean isLike) {
        return z.Q2
                (
                        () ->
                        {
                            final String url = ApiUrls.buildServerUrl(ApiUrls.love);

                            final MatchLoveBean model = new MatchLoveBean();
                            model.url = url;
                            model.isLove = isLike ? 1 : 0;
                            model.toUid = uid;
                            return model;
                        }
                )
                .r2(NetworkService.getInstance()::execute)
                .y0(new ApiResponseTransformer())
                .y0
                        (
                                new RxTransformer<>()
                        )
                .Z1
                        (
                                new UrlErrorObserver(ApiUrls.love)
                        );
    }


    public z<VideoSpeedDatingBean> submitVideoSpeedDating(final VideoSpeedDatingBean videoSpeedDatingBean) {
        return z.Q2
                (
                        () ->
                        {
                            final VideoSpeedDatingBean model = new VideoSpeedDatingBean(
                                    videoSpeedDatingBean.getPrimaryValue(), videoSpeedDatingBean.getSecondaryValue());
                            model.url = ApiUrls.buildServerUrl(ApiUrls.videoMatch);
                            return model;
                        }
                )
                .r2(NetworkService.getInstance()::execute)
                .y0(new ObjectTransformer<>(VideoSpeedDatingBean.class))
                .G3(response -> response.data)
                .y0
                        (
                                new RxTransformer<>()
                        )
                .Z1
                        (
                                new UrlErrorObserver(ApiUrls.videoMatch)
                        );
    }

}
