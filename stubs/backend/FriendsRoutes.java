/*
 * Part of the app backend's stand-in (see AppBackend): the friends area besides its list (/mf/businessList is in
 * MainRoutes). Greeting (/mf/businessGreet, toUids comma-separated, msg): a greeting is a free rose with a text, kept
 * in each receiver's inbox (ChatRoutes) and relayed through the IM stand-in to a receiver logged in to IM; the answer is
 * PickupResult {totalMfCoin, msgList: [{msgInfo, gift, sessCustomMsgList}]}. Its refusals, with PickupResult as data:
 * 10013 the sender's avatar is under review, 60003 a woman greets before her real-person check (none passes it here),
 * 50203 the pair is blocked either way (data.type 0: the recharge page). Another user's profile (/user/getUserInfo, as
 * OtherUserBean: follow state and counts from FollowRoutes, inMyBlackList from the blacklist, gallery: the album of
 * MeRoutes, the call prices of CallRoutes, no tags or base info), its extra info
 * (/user/userExtraInfo, DynamicDetail: no moments, angel or family here) and the profile's "next user" pages
 * (/mf/nextPageUser: the uids of the caller's friends list, 20 a page). The search by user id (/mf/user/search: the user
 * with that id and a complete profile, or none). Each user's intro video (AppBackend.setIntroVideo) is the video of its
 * friends list row and the profile's dvUrl.
 */
package backend;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.AppBackend.Failure;

final class FriendsRoutes {
    static final int AVATAR_IN_REVIEW = 10013, REAL_PERSON_NEEDED = 60003, BLOCKED = 50203;
    static final String GREETING = "你好呀，很高兴认识你";
    static final int PAGE_SIZE = 20;

    private final AppBackend backend;
    /** uid -> the address of its intro video (test hook AppBackend.setIntroVideo) */
    private final Map<String, String> videos = new java.util.concurrent.ConcurrentHashMap<>();

    private FriendsRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        FriendsRoutes friends = new FriendsRoutes(backend);
        backend.friends = friends;
        backend.route("/mf/businessGreet", friends::greet);
        backend.route("/user/getUserInfo", call -> friends.profile(backend.accounts.currentUid(call), call.params.get("uid")));
        backend.route("/user/userExtraInfo", call -> {
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("momentPic", List.of());
            extra.put("intimacy", List.of());
            return extra;
        });
        backend.route("/mf/nextPageUser", friends::nextUsers);
        backend.route("/mf/user/search", call -> {
            LoginRoutes.User user = backend.accounts.user(call.params.getOrDefault("id", ""));
            if (user == null || !user.profileDone()) {
                return List.of();
            }
            return List.of(Map.of("uid", user.uid, "nickname", user.nickname, "headPic", user.headPic));
        });
    }

    /** uid's intro video ("" without one) */
    String video(String uid) {
        return videos.getOrDefault(uid, "");
    }

    void setVideo(String uid, String url) {
        videos.put(uid, url);
    }

    private Object greet(AppBackend.Call call) {
        LoginRoutes.User sender = backend.accounts.current(call);
        String msg = call.params.getOrDefault("msg", "");
        String text = msg.isEmpty() ? GREETING : msg;
        List<Object> messages = new ArrayList<>();
        for (String toUid : call.params.getOrDefault("toUids", "").split(",")) {
            backend.accounts.existing(toUid);
            if (sender.headPicStatus != 0) {
                throw new Failure(AVATAR_IN_REVIEW, "头像审核中，审核通过后才能打招呼", refusal(0));
            }
            if (sender.sex == 2) {
                throw new Failure(REAL_PERSON_NEEDED, "请先完成真人认证", refusal(0));
            }
            if (backend.chat.blocked(sender.uid, toUid) || backend.chat.blocked(toUid, sender.uid)) {
                throw new Failure(BLOCKED, "暂时无法和对方打招呼", refusal(0));
            }
            messages.add(deliver(sender, toUid, text));
        }
        Map<String, Object> answer = refusal(0);
        answer.put("msgList", messages);
        return answer;
    }

    private Map<String, Object> refusal(int type) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalMfCoin", 0);
        data.put("type", type);
        data.put("rechargeUrl", "");
        data.put("img", "");
        return data;
    }

    /** the greeting (a free rose with text) to toUid's inbox and, when toUid is logged in to IM, through IM */
    private Map<String, Object> deliver(LoginRoutes.User sender, String toUid, String text) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> inboxed = new LinkedHashMap<>();
        inboxed.put("from", sender.uid);
        inboxed.put("type", "GreetMsg");
        inboxed.put("message", text);
        inboxed.put("giftId", GiftRoutes.GIFTS[0][0]);
        inboxed.put("addTime", now);
        backend.chat.inboxes.computeIfAbsent(toUid, k -> new CopyOnWriteArrayList<>()).add(inboxed);

        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("id", GiftRoutes.GIFTS[0][0]);
        gift.put("name", GiftRoutes.GIFTS[0][1]);
        gift.put("price", "0");
        gift.put("num", "1");
        gift.put("imgPreview", backend.baseUrl() + "/static/gift/" + GiftRoutes.GIFTS[0][0] + ".png");
        Map<String, Object> msgInfo = new LinkedHashMap<>();
        msgInfo.put("messageType", 11);
        msgInfo.put("uid", sender.uid);
        msgInfo.put("toUid", toUid);
        msgInfo.put("content", text);
        msgInfo.put("addTime", now);
        if (toUid.equals(V2TIMManager.getInstance().getLoginUser())) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", sender.uid);
            user.put("name", sender.nickname);
            user.put("icon", sender.headPic);
            Map<String, Object> relayed = new LinkedHashMap<>();
            relayed.put("content", text);
            relayed.put("user", user);
            relayed.put("extra", Map.of("gift", gift, "msgInfo", msgInfo));
            V2TIMMessage im = V2TIMManager.getMessageManager()
                    .createCustomMessage(backend.gson.toJson(relayed).getBytes(StandardCharsets.UTF_8));
            V2TIMManager.getMessageManager().receiveMessage(im, sender.uid, null);
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("msgInfo", msgInfo);
        message.put("gift", gift);
        message.put("sessCustomMsgList", List.of());
        return message;
    }

    /** uid's profile as me sees it (OtherUserBean) */
    private Map<String, Object> profile(String me, String uid) {
        LoginRoutes.User user = backend.accounts.existing(uid);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", uid);
        bean.put("uid", uid);
        bean.put("fuid", uid);
        bean.put("nickname", user.nickname);
        bean.put("headPic", user.headPic);
        bean.put("sex", String.valueOf(user.sex));
        bean.put("birthday", user.birthday);
        bean.put("age", user.birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(user.birthday), LocalDate.now()).getYears());
        bean.put("signature", user.signature);
        bean.put("vipLevel", user.vipLevel);
        bean.put("remark", backend.remark(me, uid));
        bean.put("isAttention", backend.follows(me, uid));
        bean.put("inMyBlackList", backend.chat.blocked(me, uid));
        bean.put("fansNum", String.valueOf(backend.follows.fansOf(uid).size()));
        bean.put("attentionNum", String.valueOf(backend.follows.following(uid).size()));
        bean.put("userStatus", user.blockReason == null ? 0 : 3);
        bean.put("gallery", backend.me.album(uid));
        bean.putAll(backend.calls.priceInfo(uid)); // the call sheet's prices (CallRoutes)
        bean.put("character", List.of());
        bean.put("interest", List.of());
        bean.put("interestNew", Map.of("sport", List.of(), "music", List.of(), "food", List.of(), "movie", List.of(),
                "travel", List.of()));
        bean.put("baseInfo", List.of());
        bean.put("hasMoment", false);
        bean.put("dvUrl", video(uid));
        return bean;
    }

    /** a page of the uids the caller's friends list shows, for the profile's "next user" */
    private Object nextUsers(AppBackend.Call call) {
        String me = backend.accounts.currentUid(call);
        Object mySex = backend.userInfo(me).get("sex");
        List<String> uids = new ArrayList<>();
        List<String> all = backend.accounts.uids();
        java.util.Collections.reverse(all);
        for (String uid : all) {
            Map<String, Object> info = backend.userInfo(uid);
            if (!uid.equals(me) && Boolean.TRUE.equals(info.get("updateInfo")) && !info.get("sex").equals(mySex)) {
                uids.add(uid);
            }
        }
        int page = Math.max(1, Integer.parseInt(call.params.getOrDefault("page", "1")));
        int from = Math.min(uids.size(), (page - 1) * PAGE_SIZE);
        return Map.of("uids", new ArrayList<>(uids.subList(from, Math.min(uids.size(), from + PAGE_SIZE))));
    }
}
