/*
 * Wraps the family endpoints of the server as RxJava Observables, one public method per operation,
 * behind a lazily created singleton. Every method builds the same chain: fromCallable fills a
 * request object with a URL from ApiUrls.buildServerUrl and its fields, flatMap sends it through
 * NetworkService as a GET or POST, a parser turns the reply into an ApiResponse or a typed
 * payload, RxTransformer is composed in, and a UrlErrorObserver tagged with the endpoint path is
 * attached. Several public methods are presets over private helpers that fix a type code or leave
 * fields null. Withdrawing an application and deleting a family also post a FamilyChangeEvent2 on
 * the default EventBus.
 */
package com.zenlemex.chatapp.family;

import androidx.annotation.IntRange;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.zenlemex.chatapp.event.FamilyChangeEvent2;
import com.zenlemex.chatapp.model.request.FamilyApplyListRequest;
import com.zenlemex.chatapp.model.request.FamilyApplyRequest;
import com.zenlemex.chatapp.model.request.FamilyCanApplyRequest;
import com.zenlemex.chatapp.model.request.FamilyCreateRequest;
import com.zenlemex.chatapp.model.request.FamilyDetailRequest;
import com.zenlemex.chatapp.model.request.FamilyInfoRequest;
import com.zenlemex.chatapp.model.request.FamilyInviteAcceptRequest;
import com.zenlemex.chatapp.model.request.FamilyInviteRequest;
import com.zenlemex.chatapp.model.request.FamilyKickRequest;
import com.zenlemex.chatapp.model.request.FamilyOptApplyRequest;
import com.zenlemex.chatapp.model.request.FamilySearchRequest;
import com.zenlemex.chatapp.model.request.FamilySquareRequest;
import com.zenlemex.chatapp.model.request.FamilyUpdateRoleRequest;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.model.response.FamilyDetailResponse;
import com.zenlemex.chatapp.model.response.FamilyInviteResponse;
import com.zenlemex.chatapp.model.response.FamilyMemberResponse;
import com.zenlemex.chatapp.model.response.FamilySquareResponse;
import com.zenlemex.chatapp.model.response.SearchMemberResponse;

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

import org.greenrobot.eventbus.EventBus;

/**
 * 家族相关功能的Repository
 */
public class FamilyRepository {

    private static final String TAG = "FamilyRepository";

    /**
     * Volatile is what makes the double-checked locking in getInstance correct: without it,
     * another thread could see a non-null reference before the constructor's writes are visible.
     */
    private static volatile FamilyRepository instance;

    /**
     * A private constructor leaves getInstance as the only way to obtain the repository.
     */
    private FamilyRepository() {
    }

    public static FamilyRepository getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (FamilyRepository.class) {
                if (instance == null) {
                    instance = new FamilyRepository();
                }
            }
        }
        // The repository keeps no per-call state, so the one shared instance can serve all
        // callers.
        return instance;
    }

    /**
     * 创建｜修改家族
     */
    private Observable<FamilyCreateResponse> saveFamily(File pic, String name, String announcement, String fid, String guestAccess) {
        // Building the request inside fromCallable delays it until subscription. Each subscription
        // gets a fresh request, and an exception thrown while building it reaches onError instead
        // of the caller. The same pattern is used by every method below.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilyCreateRequest data = new FamilyCreateRequest();
            // This one endpoint serves both create and update. Each caller sets only the fields it
            // changes and passes null for the rest: create passes no fid, and every update passes
            // the family's fid.
            data.url = ApiUrls.buildServerUrl("/mf/family/save");
            data.fid = fid;
            data.pic = pic;
            data.name = name;
            data.announcement = announcement;
            data.guestAccess = guestAccess;
            return data;
        })
                .flatMap(request -> {
                    if (request.pic == null) {
                        return NetworkService.getInstance().postRequest(request);
                    } else {
                        return NetworkService.getInstance().postRequest(request);
                    }
                })
                .compose(new ObjectParser<>(FamilyCreateResponse.class))
                .map(result -> (FamilyCreateResponse) result.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/save"));
    }

    public Observable<FamilyCreateResponse> createFamily(File pic, String name) {
        // Creation sends only a name and a picture. The announcement, fid and guest-access fields
        // stay null.
        return saveFamily(pic, name, null, null, null);
    }

    /**
     * 修改宣言
     */
    public Observable<FamilyCreateResponse> updateAnnouncement(String fid, String announcement) {
        // This sends only the fid and the new announcement, with a null picture, name and
        // guest-access value.
        return saveFamily(null, null, announcement, fid, null);
    }

    /**
     * 修改家族头像
     */
    public Observable<FamilyCreateResponse> updatePic(String fid, File pic) {
        // This is the only update that attaches a File, so it is the only one whose request
        // carries a picture.
        return saveFamily(pic, null, null, fid, null);
    }

    /**
     * 更新家族名称
     *
     * @param fid  家族id
     * @param name 家族名称
     */
    public Observable<FamilyCreateResponse> updateName(String fid, String name) {
        // Only the name changes here. The other editable fields go out as null.
        return saveFamily(null, name, null, fid, null);
    }

    /**
     * 更新游客访问设置
     *
     * @param fid         家族id
     * @param guestAccess 是否允许游客访问
     */
    public Observable<FamilyCreateResponse> updateGuestAccess(String fid, String guestAccess) {
        // The guest-access flag is a String and is passed through unchanged, so the caller must
        // supply the text form the server expects.
        return saveFamily(null, null, null, fid, guestAccess);
    }

    /**
     * 申请加入家族或撤回申请
     *
     * @param fid    家族id
     * @param reason 申请原因
     * @param type   1：加入家族，2：撤回加入家族申请
     */
    private Observable<ApiResponse> applyToJoin(String fid, String reason, @IntRange(from = 1, to = 2) int type) {
        // One endpoint handles both joining and withdrawing, chosen by type. @IntRange is only a
        // lint check, so a value outside 1..2 still compiles and is sent as given.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilyApplyRequest data = new FamilyApplyRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/apply");
            data.fid = fid;
            data.reason = reason;
            // Both public callers pass a literal type: applyFamily passes 1 and withdrawApply
            // passes 2.
            data.type = type;
            return data;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/apply"));
    }

    /**
     * 搜索家族
     *
     * @param fid  家族ID
     * @param page 页码
     */
    public Observable<List<FamilyCreateResponse>> searchFamily(String fid, int page) {
        // ListParser unwraps the reply into a list, and map then takes its data. The subscriber
        // receives the list of families for the requested page directly, not the ApiResponse
        // envelope.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilySearchRequest data = new FamilySearchRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/search");
            data.fid = fid;
            data.page = page;
            return data;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ListParser<>(FamilyCreateResponse.class))
                .map(result -> result.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/search"));
    }

    /**
     * 申请加入家族
     */
    public Observable<ApiResponse> applyFamily(String fid, String reason) {
        // A join request carries the applicant's reason alongside type 1.
        return applyToJoin(fid, reason, 1);
    }

    /**
     * 撤回加入家族申请
     */
    public Observable<ApiResponse> withdrawApply(String fid) {
        // Withdrawing sends type 2 with a null reason, since only joining uses the reason.
        return applyToJoin(fid, null, 2)
                .doOnNext(apiResponse -> {
                    // This runs in doOnNext, so the event is posted only after a successful reply
                    // has passed through the chain. An error skips it. The withdrawn fid goes into
                    // the event.
                    EventBus.getDefault().post(new FamilyChangeEvent2(fid));
                });
    }

    /**
     * 搜索家族成员
     */
    public Observable<List<SearchMemberResponse>> searchMembers(String fid, String keyword, int page) {
        return Observable.fromCallable(() -> {
            // 请求参数
            ChatRoomRequest data = new ChatRoomRequest();
            // The parameters are put into the URL query string here instead of onto request
            // fields. For example, fid "12", keyword "ab" and page 2 give
            // ".../mf/family/searchMember?fid=12&keyword=ab&page=2".
            data.url = ApiUrls.buildServerUrl("/mf/family/searchMember") + "?fid=" + fid + "&keyword=" + keyword + "&page=" + page;
            return data;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ListParser<>(SearchMemberResponse.class))
                .map(result -> result.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/searchMember"));
    }

    /**
     * 处理加入家族申请
     */
    private Observable<ApiResponse> processApply(String uid, String minId, String maxId, int type) {
        // One endpoint both approves and rejects applications. Type 1 approves a single applicant
        // by uid. Type 2 rejects a range of applications between minId and maxId. Fields that a
        // type does not use are null.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilyOptApplyRequest data = new FamilyOptApplyRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/procApply");
            data.type = type;
            data.uid = uid;
            data.minId = minId;
            data.maxId = maxId;
            return data;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/procApply"));
    }

    /**
     * 批准申请
     */
    public Observable<ApiResponse> passApply(String uid) {
        // Approval targets one user, so the id range is left null.
        return processApply(uid, null, null, 1);
    }

    /**
     * 拒绝申请
     */
    public Observable<ApiResponse> rejectApplies(String minId, String maxId) {
        // Rejection works on the range of application ids from minId to maxId rather than on one
        // user, so uid is null.
        return processApply(null, minId, maxId, 2);
    }

    /**
     * 接受邀请
     */
    public Observable<ApiResponse> acceptInvite(String inviteId) {
        // Accepting an invite is sent as a POST carrying only the invite id. The caller receives
        // the plain ApiResponse.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilyInviteAcceptRequest data = new FamilyInviteAcceptRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/acceptInvite");
            data.inviteId = inviteId;
            return data;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/acceptInvite"));
    }

    /**
     * 检测用户是否可以申请加入家族
     */
    public Observable<ApiResponse> canApply(String fid) {
        // The result is the raw ApiResponse, so the caller reads the yes/no outcome or the reason
        // from it. Nothing is cached here.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilyCanApplyRequest data = new FamilyCanApplyRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/canApply");
            data.fid = fid;
            return data;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/canApply"));
    }

    /**
     * 签到
     */
    public Observable<ApiResponse> signIn() {
        // Sign-in sends a POST with only the URL set. The session must identify the user, since
        // the request carries no parameters.
        return Observable.fromCallable(() -> {
            // 请求参数
            ChatRoomRequest data = new ChatRoomRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/sign");
            return data;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/sign"));
    }

    /**
     * 用户是否可以创建家族
     */
    public Observable<ApiResponse> canCreate() {
        // Like signIn, this sends only the URL, so the answer depends on the current user's
        // session alone.
        return Observable.fromCallable(() -> {
            // 请求参数
            ChatRoomRequest data = new ChatRoomRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/canCreate");
            return data;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/canCreate"));
    }

    /**
     * 转让家族
     *
     * @param uid 被转让族长的用户id(就是接受族长的用户id)
     */
    public Observable<ApiResponse> changeOwner(String uid) {
        // The uid names the member who becomes owner. The request class is shared with updateRole,
        // but this endpoint fills uid while updateRole fills toUid.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilyUpdateRoleRequest data = new FamilyUpdateRoleRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/changeOwner");
            data.uid = uid;
            return data;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/changeOwner"));
    }

    /**
     * 修改管理员
     *
     * @param toUid 成员的user_id
     * @param role  设置的角色
     */
    public Observable<ApiResponse> updateRole(String toUid, int type, int role) {
        // The type and role values are sent unchanged. This method neither checks nor interprets
        // them, so the caller must pass codes the server accepts.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilyUpdateRoleRequest data = new FamilyUpdateRoleRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/updateRole");
            data.toUid = toUid;
            data.type = type;
            data.role = role;
            return data;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/updateRole"));
    }

    /**
     * 删除家族
     */
    public Observable<ApiResponse> deleteFamily(String fid) {
        // After a successful reply the two doOnNext steps run in order. First the change event is
        // posted with the given fid, and only then is the cached fid in UserInfoConfig set to "0".
        // Handlers that run inside the post call therefore still see the old id. On error neither
        // step runs.
        return Observable.fromCallable(() -> {
            // 请求参数
            ChatRoomRequest data = new ChatRoomRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/delete");
            return data;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/delete"))
                .doOnNext(apiResponse -> EventBus.getDefault().post(new FamilyChangeEvent2(fid)))
                .doOnNext(apiResponse -> UserInfoConfig.getInstance().fid = "0");

    }

    /**
     * 申请者列表
     *
     * @param page 页码
     */
    public Observable<FamilyMemberResponse> getApplyList(int page) {
        // The reply is parsed as one FamilyMemberResponse object, not a list. Only the page number
        // is sent, so the family is not passed by the caller.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilyApplyListRequest data = new FamilyApplyListRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/applyList");
            data.page = page;
            return data;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(FamilyMemberResponse.class))
                .map(result -> (FamilyMemberResponse) result.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/applyList"));
    }

    /**
     * 邀请入会
     *
     * @param uid 被邀请用户ID
     */
    public Observable<FamilyInviteResponse> inviteMember(String uid) {
        // Inviting is a POST with the invitee's uid. The typed FamilyInviteResponse payload is
        // unwrapped from the reply before it reaches the subscriber.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilyInviteRequest data = new FamilyInviteRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/invite");
            data.uid = uid;
            return data;
        })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(FamilyInviteResponse.class))
                .map(result -> (FamilyInviteResponse) result.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/invite"));
    }

    /**
     * 获取成员列表
     *
     * @param fid        家族id
     * @param onlyMember 是否只获取成员
     * @param page       页码
     */
    public Observable<FamilyDetailResponse> getMembers(String fid, boolean onlyMember, int page) {
        // The onlyMember flag and page are sent alongside fid. The whole page comes back as a
        // single FamilyDetailResponse.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilyDetailRequest data = new FamilyDetailRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/members");
            data.fid = fid;
            data.onlyMember = onlyMember;
            data.page = page;
            return data;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(FamilyDetailResponse.class))
                .map(result -> (FamilyDetailResponse) result.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/members"));
    }

    /**
     * 获取家族详情
     */
    public Observable<FamilyCreateResponse> getInfo(String fid) {
        // This returns the same response type as saveFamily, so screens can use one model for
        // family details whether they were created or fetched.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilyInfoRequest data = new FamilyInfoRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/info");
            data.fid = fid;
            return data;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(FamilyCreateResponse.class))
                .map(result -> (FamilyCreateResponse) result.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/info"));
    }

    /**
     * The page, the type string and the onlyRank int are copied unchanged into a
     * FamilySquareRequest. The reply is unwrapped into a FamilySquareResponse.
     */
    public Observable<FamilySquareResponse> getRank(int page, String type, int onlyRank) {
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilySquareRequest data = new FamilySquareRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/rank");
            data.page = page;
            data.type = type;
            data.onlyRank = onlyRank;
            return data;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(FamilySquareResponse.class))
                .map(result -> (FamilySquareResponse) result.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/rank"));
    }

    /**
     * 踢出成员
     *
     * @param uid          成员的user_id
     * @param kickAllGuest 是否踢出全部游客
     */
    public Observable<ApiResponse> kickMember(String uid, String kickAllGuest) {
        // The uid and the kickAllGuest string are both sent as given, and the request goes out as
        // a GET. The caller receives only the ApiResponse status.
        return Observable.fromCallable(() -> {
            // 请求参数
            FamilyKickRequest data = new FamilyKickRequest();
            data.url = ApiUrls.buildServerUrl("/mf/family/kickMember");
            data.uid = uid;
            data.kickAllGuest = kickAllGuest;
            return data;
        })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/kickMember"));
    }
}
