/*
 * Part of the app backend's stand-in (see AppBackend): the 1-on-1 chat screen's paths (IMRepository): the chat info of
 * a conversation (relation, intimacy, the other user's profile), the activity banner, and sending a message
 * (/mf/business/sendMsg: text, GIF, card, picture or voice file), which the server checks and delivers to the other
 * user's inbox. A message's intimacy is added to the pair's (ImRoutes).
 */
package backend;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.AppBackend.Failure;
import backend.AppBackend.Upload;

final class ChatRoutes {
    /** refused because one of the pair blocked the other / the content is sensitive / the sender's profile review failed */
    static final int BLOCKED = 50203, SENSITIVE = 50202, REVIEW_FAILED = 60003;
    /** the other user's account state in the chat info, as the chat screen reads it (2 frozen, 3 deleted, 5 restricted) */
    static final int ACCOUNT_BANNED = 4;
    /** what a message may not carry (contact details go through the card message) */
    static final List<String> SENSITIVE_WORDS = List.of("微信", "QQ号", "加我");
    static final List<String> GIF_NAMES = List.of("你好", "哈哈大笑", "晚安", "比心");
    /** a 1x1 GIF */
    static final byte[] GIF = java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");
    /** intimacy a message adds to the pair */
    static final int MESSAGE_INTIMACY = 1;

    private final AppBackend backend;
    /** uid -> messages delivered to it, oldest first */
    final Map<String, List<Map<String, Object>>> inboxes = new ConcurrentHashMap<>();
    /** uid -> uids it blocked */
    final Map<String, Set<String>> blacklists = new ConcurrentHashMap<>();
    /** the operator's activity banners in the chat screen: url (a picture), expireSeconds (how long the app may cache them) */
    private final List<Map<String, Object>> activities = new CopyOnWriteArrayList<>();
    /** users whose profile the review rejected: they may not send until it passes */
    private final Set<String> reviewRejected = ConcurrentHashMap.newKeySet();

    private ChatRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        ChatRoutes chat = new ChatRoutes(backend);
        backend.chat = chat;
        backend.route("/mf/getChatInfo", call -> chat.chatInfo(backend.accounts.current(call).uid, call.params.get("toUid")));
        backend.route("/mf/index/getActivities", call -> chat.activities);
        backend.route("/mf/business/sendMsg", call -> chat.send(backend.accounts.current(call), call));
        backend.route("/mf/business/hotEmo", call -> chat.gifs(""));
        backend.route("/mf/business/emoSearch", call -> chat.gifs(call.params.getOrDefault("keyword", "")));
    }

    /** the GIF catalogue (its names are what a search matches): pic, md5 */
    private List<Map<String, Object>> gifs(String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : GIF_NAMES) {
            if (!name.contains(keyword)) {
                continue;
            }
            String path = "/static/emo/" + Integer.toHexString(name.hashCode()) + ".gif";
            if (backend.file(path) == null) {
                backend.putFile(path, "image/gif", GIF);
            }
            Map<String, Object> gif = new LinkedHashMap<>();
            gif.put("pic", backend.baseUrl() + path);
            gif.put("md5", Integer.toHexString(name.hashCode()));
            list.add(gif);
        }
        return list;
    }

    private Map<String, Object> chatInfo(String uid, String toUid) {
        LoginRoutes.User other = backend.accounts.user(toUid);
        if (other == null && !ImRoutes.SYSTEM_UID.equals(toUid) && !ImRoutes.OFFICIAL_UID.equals(toUid)) {
            throw new Failure(LoginRoutes.FAILED, "该用户不存在");
        }
        int intimacy = backend.im.intimacy(uid, toUid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("systemId", other == null ? 1 : 2);
        info.put("inMyBlackList", blocked(uid, toUid));
        info.put("intimacy", intimacy);
        info.put("intimacyLevel", ImRoutes.level(intimacy));
        info.put("nextIntimacy", nextLevelIntimacy(intimacy));
        info.put("cardIntimacy", 1000);
        info.put("maxIntimacy", 100000);
        info.put("canCall", other != null);
        info.put("callDisabledTip", other == null ? "暂不支持通话" : "");
        info.put("vipLevel", other == null ? 0 : other.vipLevel);
        info.put("avoidCheatUrl", backend.baseUrl() + "/h5/avoidCheat.html");
        Map<String, Object> user = new LinkedHashMap<>(backend.im.imUserInfo(uid, toUid));
        if (other != null) {
            user.put("toUid", other.uid);
            user.put("signature", other.signature);
            user.put("age", other.birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(other.birthday), LocalDate.now()).getYears());
            user.put("status", other.blockReason == null ? 0 : ACCOUNT_BANNED);
            user.put("version", "1.0"); // the other user's app version: every user runs this build (the manifest's versionName)
            user.putAll(backend.calls.priceInfo(other.uid)); // the call menu's prices (CallRoutes)
        }
        info.put("toUserInfo", user);
        return info;
    }

    /** the intimacy the next level starts at (ImRoutes.level's table) */
    static int nextLevelIntimacy(int intimacy) {
        int[] bounds = {15, 50, 100, 2000, 10000, 52000, 100000};
        for (int bound : bounds) {
            if (intimacy <= bound) {
                return bound + 1;
            }
        }
        return intimacy;
    }

    boolean blocked(String owner, String target) {
        return blacklists.getOrDefault(owner, Set.of()).contains(target);
    }

    private Map<String, Object> send(LoginRoutes.User sender, AppBackend.Call call) {
        String toUid = call.params.get("toUid");
        LoginRoutes.User receiver = backend.accounts.existing(toUid);
        if (reviewRejected.contains(sender.uid)) {
            throw new Failure(REVIEW_FAILED, "你的资料审核未通过，请完成真人认证后再发消息");
        }
        if (blocked(toUid, sender.uid)) {
            throw new Failure(BLOCKED, "对方已将你拉黑，无法发送消息");
        }
        if (blocked(sender.uid, toUid)) {
            throw new Failure(BLOCKED, "你已将对方拉黑，无法发送消息");
        }
        String type = call.params.getOrDefault("type", "TxtMsg");
        String text = call.params.get("message");
        if (text != null && SENSITIVE_WORDS.stream().anyMatch(text::contains) && !"CardMsg".equals(type)) {
            throw new Failure(SENSITIVE, "消息包含敏感信息，无法发送");
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("from", sender.uid);
        message.put("type", type);
        message.put("message", text);
        message.put("gif", call.params.get("gif"));
        for (Map.Entry<String, Upload> file : call.files.entrySet()) {
            message.put(file.getKey(), backend.putFile("/static/msg/" + sender.uid + "/" + System.nanoTime() + "_" + file.getValue().filename,
                    file.getValue().contentType, file.getValue().bytes));
        }
        message.put("addTime", System.currentTimeMillis() / 1000);
        inboxes.computeIfAbsent(toUid, k -> new CopyOnWriteArrayList<>()).add(message);

        int intimacy = backend.im.intimacy(sender.uid, toUid) + MESSAGE_INTIMACY;
        backend.im.setIntimacy(sender.uid, toUid, intimacy);
        Map<String, Object> msgInfo = new LinkedHashMap<>();
        msgInfo.put("uid", sender.uid);
        msgInfo.put("toUid", toUid);
        msgInfo.put("content", text);
        msgInfo.put("imageUri", message.get("pic"));
        msgInfo.put("audioUri", message.get("audio"));
        msgInfo.put("addTime", message.get("addTime"));
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("intimacy", intimacy);
        extra.put("updateIntimacy", true);
        extra.put("intimacyLevel", ImRoutes.level(intimacy));
        extra.put("nextIntimacy", nextLevelIntimacy(intimacy));
        extra.put("msgInfo", msgInfo);
        return extra;
    }

    // ---- test hooks (AppBackend) ----

    List<Map<String, Object>> inbox(String uid) {
        return new ArrayList<>(inboxes.getOrDefault(uid, List.of()));
    }

    void addActivity(String pictureUrl) {
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("url", pictureUrl);
        activity.put("expireSeconds", 600);
        activities.add(activity);
    }

    void rejectReview(String uid, boolean rejected) {
        if (rejected) {
            reviewRejected.add(uid);
        } else {
            reviewRejected.remove(uid);
        }
    }
}
