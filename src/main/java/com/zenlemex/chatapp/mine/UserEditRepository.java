/*
 * Singleton that wraps profile-editing calls as Observables. Each method builds a request lazily
 * inside fromCallable, posts it with NetworkService, parses the reply, and tags failures with a
 * UrlErrorObserver for its endpoint. Methods that return data use ObjectParser or ListParser and
 * map the response to its data field. Plain acknowledgements use ApiResponseParser instead.
 * editUserInfo compares its arguments against the cached UserInfoConfig and sends only the fields
 * that changed.
 */
package com.zenlemex.chatapp.mine;

import com.calridex.audiochat.onevone.models.Person;
import com.gj.basemodule.model.Tag;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.http.request.GetGalleryRequest;
import com.zenlemex.chatapp.http.request.UploadAuthPicRequest;
import com.zenlemex.chatapp.mine.ranking.ExclusiveAngelResponse;
import com.zenlemex.chatapp.mine.ranking.RankRequest;
import com.zenlemex.chatapp.mine.edituser.http.request.DeleteAllTagsRequest;
import com.zenlemex.chatapp.mine.edituser.http.request.GalleryRequest;
import com.zenlemex.chatapp.mine.edituser.http.request.GetUserTagsRequest;
import com.zenlemex.chatapp.mine.edituser.http.request.SocialSaveUserInfoRequest;
import com.zenlemex.chatapp.mine.edituser.http.request.SocialSaveUserInfoTagRequest;
import com.zenlemex.chatapp.mine.edituser.http.request.UploadPictureRequest;
import com.zenlemex.chatapp.mine.edituser.http.result.SocialEditResult;

import app.repository.user.profile.request.HeadIconUploadRequest;
import app.module.core.repository.request.ProfileUpdateRequest;

import io.reactivex.Observable;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.trust.response.ListParser;
import app.security.trust.response.ObjectParser;
import app.security.rx.RxTransformer;

import java.io.File;
import java.util.List;

import tv.zenlemex.core.util.GsonUtils;

public class UserEditRepository {
    /**
     * Single instance, created eagerly when the class loads. The private constructor keeps it
     * unique.
     */
    private static final UserEditRepository INSTANCE = new UserEditRepository();

    private UserEditRepository() {
    }

    public static UserEditRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the file as auth_pic to the uploadAuthPic endpoint and emits only the parsed
     * ApiResponse.
     */
    public Observable<ApiResponse> uploadAuthPic(File file) {
        return Observable.fromCallable(() -> {
            UploadAuthPicRequest request = new UploadAuthPicRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.uploadAuthPic);
            request.auth_pic = file;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.uploadAuthPic));
    }

    // 上传图片
    public Observable<ApiResponse> uploadHeadIcon(File file) {
        return Observable.fromCallable(() -> {
            HeadIconUploadRequest request = new HeadIconUploadRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.updateInfo);
            request.headPic = file;
            // The type is fixed to "social". editUserInfo sets the same value and posts to the
            // same updateInfo endpoint.
            request.type = "social";
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.updateInfo));
    }

    // 上传图片
    public Observable<AlbumBean> uploadPicture(File file) {
        // Unlike the other calls here, this chain has no RxTransformer step. The emitted AlbumBean
        // is the reply's data field, cast after ObjectParser parsed it with AlbumBean.class.
        return Observable.fromCallable(() -> {
            UploadPictureRequest request = new UploadPictureRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.uploadPic);
            request.pic = file;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(AlbumBean.class))
                .map(e -> (AlbumBean) e.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.uploadPic));
    }

    /**
     * 编辑用户信息 nickname, gender, signature, birthday, head_pic
     * @param updateBirthday 服务器使用字段 是否修改生日
     */
    public Observable<SocialEditResult> editUserInfo(String nickname, int gender, String signature, String birthday, File file, boolean updateBirthday) {
        // Reads the cached profile from UserInfoConfig at subscription time, not when the method
        // is called. Each field is sent only if it differs from the cached value and set to null
        // if unchanged. For example, cached nickname "abc" with argument "abc" leaves
        // request.nickname null, while a changed signature is still sent.
        return Observable.fromCallable(() -> {
            String nick = UserInfoConfig.getInstance().nickname;//昵称
            String sign = UserInfoConfig.getInstance().signature;
            // The cached sex is turned into a string so that it compares with the int gender the
            // same way. Cached sex 1 and gender 2 give "1" against "2", so sex 2 is sent.
            String gen = "" + UserInfoConfig.getInstance().sex;
            String birth = UserInfoConfig.getInstance().birthday;

            ProfileUpdateRequest request = new ProfileUpdateRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.updateInfo);

            // equals is called on the cached value, so a null cached nickname throws inside
            // fromCallable and surfaces as onError. A null argument with a non-null cache counts
            // as a change.
            if (!nick.equals(nickname)) {
                request.nickname = nickname;
            } else {
                request.nickname = null;
            }

            if (!sign.equals(signature)) {
                request.signature = signature;
            } else {
                request.signature = null;
            }

            if (!gen.equals("" + gender)) {
                request.sex = gender;
            } else {
                request.sex = null;
            }

            // Same null-or-changed rule for birthday. A null cached birthday surfaces as onError
            // through the equals call.
            if (!birth.equals(birthday)) {
                request.birthday = birthday;
            } else {
                request.birthday = null;
            }

            // The head picture and type are set on every call, whatever the comparisons above
            // found. A null file is set as it is.
            request.headPic = file;
            request.type = "social";
            // updateBirthday is sent as the string "1" only when the flag is true. Otherwise it is
            // null, like an unchanged field.
            if (updateBirthday) {
                request.updateBirthday = "1";
            } else {
                request.updateBirthday = null;
            }

            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(SocialEditResult.class))
                .map(e -> (SocialEditResult) e.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.updateInfo));
    }

    /**
     * 编辑用户标签
     */
    public Observable<SocialEditResult> saveSocialProfile(String introduction, String hobbyTags, String characterTags, String desiredTag) {
        // Maps introduction to bio, hobbyTags to interestTags, characterTags to personalityTags
        // and desiredTag to idealType. Strings pass through unaltered, and the reply's data is
        // cast to SocialEditResult.
        return Observable.fromCallable(() -> {
            SocialSaveUserInfoRequest request = new SocialSaveUserInfoRequest();
            request.url = ApiUrls.buildServerUrl("/social/edittag");
            request.bio = introduction;
            request.interestTags = hobbyTags;
            request.personalityTags = characterTags;
            request.idealType = desiredTag;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(SocialEditResult.class))
                .map(e -> (SocialEditResult) e.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/social/edittag"));
    }

    /**
     * 编辑兴趣标签
     */
    public Observable<SocialEditResult> saveInterestTags(String sport, String music, String food, String movie, String travel) {
        // Each category string goes into its same-named field and is posted to
        // /social/editInterest, with no joining or checking of values.
        return Observable.fromCallable(() -> {
            SocialSaveUserInfoTagRequest request = new SocialSaveUserInfoTagRequest();
            request.url = ApiUrls.buildServerUrl("/social/editInterest");
            request.sport = sport;
            request.music = music;
            request.food = food;
            request.movie = movie;
            request.travel = travel;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(SocialEditResult.class))
                .map(e -> (SocialEditResult) e.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/social/editInterest"));
    }

    /**
     * 获取用户的标签
     */
    public Observable<List<Tag>> getUserTags(boolean isGetInterestTag, int pager, int pagerSize) {
        return Observable.fromCallable(() -> {
            GetUserTagsRequest request = new GetUserTagsRequest();
            request.url = ApiUrls.buildServerUrl("/social/taginfo");
            // A true isGetInterestTag asks for type 1 and false asks for type 0. pager and
            // pagerSize are forwarded as they are, and the tags come from the ListParser data
            // field.
            request.type = isGetInterestTag ? 1 : 0;
            request.pager = pager;
            request.pagerSize = pagerSize;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(Tag.class))
                .map(e -> e.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/social/taginfo"));
    }

    // 删除全部标签
    public Observable<SocialEditResult> deleteAllTags(boolean isHobby) {
        return Observable.fromCallable(() -> {
            DeleteAllTagsRequest request = new DeleteAllTagsRequest();
            request.url = ApiUrls.buildServerUrl("/social/deleteFullTag");
            // isHobby picks the tag group sent as tagType: "interest" when true, "character" when
            // false.
            request.tagType = isHobby ? "interest" : "character";
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(SocialEditResult.class))
                .map(e -> (SocialEditResult) e.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/social/deleteFullTag"));
    }

    // 调换图片顺序
    public Observable<ApiResponse> sortGallery(List<Integer> ids) {

        return Observable.fromCallable(() -> {
            GalleryRequest request = new GalleryRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.resortPic);
            // ids are serialized with Gson into a JSON array string, so a list of 3, 1, 2 is sent
            // as "[3,1,2]". The list order is the order sent, which is what the resort depends on.
            request.ids = GsonUtils.getInstance().toJson(ids);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.resortPic));
    }

    //删除图集
    public Observable<SocialEditResult> deleteGalleryPics(List<Integer> ids) {
        // Uses the same JSON-encoded ids as sortGallery, but posts to deletePic and casts the
        // reply's data to SocialEditResult.
        return Observable.fromCallable(() -> {
            GalleryRequest request = new GalleryRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.deletePic);
            request.ids = GsonUtils.getInstance().toJson(ids);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(SocialEditResult.class))
                .map(e -> (SocialEditResult) e.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.deletePic));
    }

    //默契榜
    public Observable<ExclusiveAngelResponse> getAngelList(int open, int page) {
        // open is forwarded as the request type and page as the page number. The reply's data is
        // cast to ExclusiveAngelResponse.
        return Observable.fromCallable(() -> {
            RankRequest request = new RankRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/angelList");
            request.type = open;
            request.page = page;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(ExclusiveAngelResponse.class))
                .map(e -> (ExclusiveAngelResponse) e.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/user/angelList"));
    }

    public Observable<List<Person>> getPersonList(int pager) {
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            // The page number goes into the URL path rather than the body. For example, pager 2
            // yields the getMyBlackList URL followed by "/page/2". The error tag below uses the
            // base path without the page.
            request.url = ApiUrls.buildServerUrl(ApiUrls.getMyBlackList) + "/page/" + pager;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(Person.class))
                .map(e -> e.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getMyBlackList));
    }

    //查询图集
    public Observable<List<AlbumBean>> getGallery(String uid) {
        return Observable.fromCallable(() -> {
            GetGalleryRequest request = new GetGalleryRequest();
            // uid selects whose gallery is fetched. The album list is taken from the ListParser
            // data field.
            request.url = ApiUrls.buildServerUrl(ApiUrls.getGalleryByUid);
            request.uid = uid;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(AlbumBean.class))
                .map(e -> e.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getGalleryByUid));
    }

}
