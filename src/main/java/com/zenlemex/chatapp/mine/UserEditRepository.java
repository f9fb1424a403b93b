package com.zenlemex.chatapp.mine;

import com.calridex.audiochat.onevone.models.Person;
import com.gj.basemodule.model.Tag;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.http.request.GetGalleryRequest;
import com.zenlemex.chatapp.http.request.UploadAuthPicRequest;
import com.zenlemex.chatapp.mine.angel.AngelListRequest;
import com.zenlemex.chatapp.mine.angel.AngelListResult;
import com.zenlemex.chatapp.mine.edituser.http.request.DeleteAllTagsRequest;
import com.zenlemex.chatapp.mine.edituser.http.request.GalleryRequest;
import com.zenlemex.chatapp.mine.edituser.http.request.GetUserTagsRequest;
import com.zenlemex.chatapp.mine.edituser.http.request.SocialSaveUserInfoRequest;
import com.zenlemex.chatapp.mine.edituser.http.request.SocialSaveUserInfoTagRequest;
import com.zenlemex.chatapp.mine.edituser.http.request.UploadPictureRequest;
import com.zenlemex.chatapp.mine.edituser.http.result.SocialEditResult;

import app.repository.user.profile.request.HeadIconUploadRequest;
import app.repository.user.profile.request.ProfileUpdateRequest;

import io.reactivex.z;

import app.security.trust.NetworkService;
import lib.network.core.http.request.ChatRoomRequest;
import lib.network.core.http.response.ApiResponse;
import lib.network.core.http.response.ApiResponseParser;
import lib.network.core.http.response.ListResponseParser;
import lib.network.core.http.response.ObjectResponseParser;
import lib.network.core.rx.ResultTransformer;

import java.io.File;
import java.util.List;

import tv.zenlemex.core.util.GsonUtils;

public class UserEditRepository {
    private static final UserEditRepository INSTANCE = new UserEditRepository();

    private UserEditRepository() {
    }

    public static UserEditRepository getInstance() {
        return INSTANCE;
    }

    public z<ApiResponse> uploadAuthPic(File file) {
        return z.Q2(() -> {
            UploadAuthPicRequest request = new UploadAuthPicRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.uploadAuthPic);
            request.auth_pic = file;
            return request;
        }).r2(NetworkService.getInstance()::upload)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.uploadAuthPic));
    }

    // 上传图片
    public z<ApiResponse> uploadHeadIcon(File file) {
        return z.Q2(() -> {
            HeadIconUploadRequest request = new HeadIconUploadRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.updateInfo);
            request.headPic = file;
            request.type = "social";
            return request;
        }).r2(NetworkService.getInstance()::upload)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.updateInfo));
    }

    // 上传图片
    public z<AlbumBean> uploadPicture(File file) {
        return z.Q2(() -> {
            UploadPictureRequest request = new UploadPictureRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.uploadPic);
            request.pic = file;
            return request;
        }).r2(NetworkService.getInstance()::upload)
                .y0(new ObjectResponseParser<>(AlbumBean.class))
                .G3(e -> (AlbumBean) e.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.uploadPic));
    }

    /**
     * 编辑用户信息 nickname, gender, signature, birthday, head_pic
     * @param updateBirthday 服务器使用字段 是否修改生日
     */
    public z<SocialEditResult> editUserInfo(String nickname, int gender, String signature, String birthday, File file, boolean updateBirthday) {
        return z.Q2(() -> {
            String nick = UserInfoConfig.getInstance().nickname;//昵称
            String sign = UserInfoConfig.getInstance().signature;
            String gen = "" + UserInfoConfig.getInstance().sex;
            String birth = UserInfoConfig.getInstance().birthday;

            ProfileUpdateRequest request = new ProfileUpdateRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.updateInfo);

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

            if (!birth.equals(birthday)) {
                request.birthday = birthday;
            } else {
                request.birthday = null;
            }

            request.headPic = file;
            request.type = "social";
            if (updateBirthday) {
                request.updateBirthday = "1";
            } else {
                request.updateBirthday = null;
            }

            return request;
        }).r2(NetworkService.getInstance()::upload)
                .y0(new ObjectResponseParser<>(SocialEditResult.class))
                .G3(e -> (SocialEditResult) e.data)
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.updateInfo));
    }

    /**
     * 编辑用户标签
     */
    public z<SocialEditResult> saveSocialProfile(String introduction, String hobbyTags, String characterTags, String desiredTag) {
        return z.Q2(() -> {
            SocialSaveUserInfoRequest request = new SocialSaveUserInfoRequest();
            request.url = ApiUrls.buildServerUrl("/social/edittag");
            request.bio = introduction;
            request.interestTags = hobbyTags;
            request.personalityTags = characterTags;
            request.idealType = desiredTag;
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ObjectResponseParser<>(SocialEditResult.class))
                .G3(e -> (SocialEditResult) e.data)
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/social/edittag"));
    }

    /**
     * 编辑兴趣标签
     */
    public z<SocialEditResult> saveInterestTags(String sport, String music, String food, String movie, String travel) {
        return z.Q2(() -> {
            SocialSaveUserInfoTagRequest request = new SocialSaveUserInfoTagRequest();
            request.url = ApiUrls.buildServerUrl("/social/editInterest");
            request.sport = sport;
            request.music = music;
            request.food = food;
            request.movie = movie;
            request.travel = travel;
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ObjectResponseParser<>(SocialEditResult.class))
                .G3(e -> (SocialEditResult) e.data)
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/social/editInterest"));
    }

    /**
     * 获取用户的标签
     */
    public z<List<Tag>> getUserTags(boolean isGetInterestTag, int pager, int pagerSize) {
        return z.Q2(() -> {
            GetUserTagsRequest request = new GetUserTagsRequest();
            request.url = ApiUrls.buildServerUrl("/social/taginfo");
            request.type = isGetInterestTag ? 1 : 0;
            request.pager = pager;
            request.pagerSize = pagerSize;
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ListResponseParser<>(Tag.class))
                .G3(e -> e.data)
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/social/taginfo"));
    }

    // 删除全部标签
    public z<SocialEditResult> deleteAllTags(boolean isHobby) {
        return z.Q2(() -> {
            DeleteAllTagsRequest request = new DeleteAllTagsRequest();
            request.url = ApiUrls.buildServerUrl("/social/deleteFullTag");
            request.tagType = isHobby ? "interest" : "character";
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ObjectResponseParser<>(SocialEditResult.class))
                .G3(e -> (SocialEditResult) e.data)
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/social/deleteFullTag"));
    }

    // 调换图片顺序
    public z<ApiResponse> sortGallery(List<Integer> ids) {

        return z.Q2(() -> {
            GalleryRequest request = new GalleryRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.resortPic);
            request.ids = GsonUtils.getInstance().toJson(ids);
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.resortPic));
    }

    //删除图集
    public z<SocialEditResult> deleteGalleryPics(List<Integer> ids) {
        return z.Q2(() -> {
            GalleryRequest request = new GalleryRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.deletePic);
            request.ids = GsonUtils.getInstance().toJson(ids);
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ObjectResponseParser<>(SocialEditResult.class))
                .G3(e -> (SocialEditResult) e.data)
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.deletePic));
    }

    //默契榜
    public z<AngelListResult> getAngelList(int open, int page) {
        return z.Q2(() -> {
            AngelListRequest request = new AngelListRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/angelList");
            request.type = open;
            request.page = page;
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ObjectResponseParser<>(AngelListResult.class))
                .G3(e -> (AngelListResult) e.data)
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/mf/user/angelList"));
    }

    public z<List<Person>> getPersonList(int pager) {
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getMyBlackList) + "/page/" + pager;
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ListResponseParser<>(Person.class))
                .G3(e -> e.data)
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.getMyBlackList));
    }

    //查询图集
    public z<List<AlbumBean>> getGallery(String uid) {
        return z.Q2(() -> {
            GetGalleryRequest request = new GetGalleryRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getGalleryByUid);
            request.uid = uid;
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ListResponseParser<>(AlbumBean.class))
                .G3(e -> e.data)
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.getGalleryByUid));
    }

}
