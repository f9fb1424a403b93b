/*
 * Part of the app backend's stand-in (see AppBackend): the messages tab's paths (IMRepository, IntimacyRepository,
 * the conversation list's family checker): users' info for conversations, system notices, the operator's banners,
 * intimacy between users, user settings, "can chat". A second user's message reaches the logged-in user through the Tencent IM stand-in.
 */
package backend;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;


final class ImRoutes {
    /** the accounts of the system notices and the official assistant (ConfigConstants) */
    static final String SYSTEM_UID = "10000", OFFICIAL_UID = "10001";

    private final AppBackend backend;
    /** uid -> system notices not fetched yet */
    private final Map<String, List<Map<String, Object>>> notices = new ConcurrentHashMap<>();
    /** "uid|uid" (sorted) -> intimacy */
    private final Map<String, Integer> intimacies = new ConcurrentHashMap<>();
    /** "owner|target" -> the owner's remark for target */
    private final Map<String, String> remarks = new ConcurrentHashMap<>();
    /** the operator's banners above the messages tab's lists: pic, url */
    final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();
    /** uid -> settings set by /mf/user/setConfig (type -> value) */
    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();

    private ImRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        ImRoutes im = new ImRoutes(backend);
        backend.im = im;
        backend.route("/IM/getMessageUserInfoList", call -> {
            String viewer = backend.accounts.current(call).uid;
            List<Map<String, Object>> list = new ArrayList<>();
            for (String uid : csv(call.params.get("fromUids"))) {
                Map<String, Object> info = im.imUserInfo(viewer, uid);
                if (info != null) {
                    list.add(info);
                }
            }
            return list;
        });
        backend.route("/IM/getMessageList", call -> {
            String uid = backend.accounts.current(call).uid;
            List<Map<String, Object>> list = im.notices.remove(uid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", list == null ? 0 : list.size());
            data.put("userInfo", im.imUserInfo(uid, SYSTEM_UID));
            data.put("list", list == null ? new ArrayList<>() : list);
            return data;
        });
        backend.route("/mf/message/getIntimacy", call -> {
            String uid = backend.accounts.current(call).uid;
            List<Map<String, Object>> list = new ArrayList<>();
            for (String other : csv(call.params.get("toUids"))) {
                int intimacy = im.intimacy(uid, other);
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("uid", other);
                entry.put("intimacy", intimacy);
                entry.put("level", level(intimacy));
                list.add(entry);
            }
            return list;
        });
        backend.route("/mf/user/setConfig", call -> {
            String uid = backend.accounts.current(call).uid;
            im.configs.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).put(call.params.get("type"), call.params.get("value"));
            return null;
        });
        backend.route("/mf/businessConfig", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("banners", im.banners);
            return data;
        });
        backend.route("/social/canChat", call -> {
            backend.accounts.current(call);
            backend.accounts.existing(call.params.get("toUid"));
            return new LinkedHashMap<>();
        });
    }

    /** a conversation partner's info as IMUserInfo is parsed, with viewer's remark; null for an unknown uid */
    Map<String, Object> imUserInfo(String viewer, String uid) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", uid);
        if (SYSTEM_UID.equals(uid) || OFFICIAL_UID.equals(uid)) {
            info.put("nickname", SYSTEM_UID.equals(uid) ? "系统通知" : "小助手");
            info.put("headPic", "");
            info.put("type", 1);
            return info;
        }
        LoginRoutes.User user = backend.accounts.user(uid);
        if (user == null) {
            return null;
        }
        info.put("nickname", user.nickname);
        info.put("headPic", user.headPic);
        info.put("sex", String.valueOf(user.sex));
        info.put("age", user.birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(user.birthday), LocalDate.now()).getYears());
        info.put("remark", remarks.getOrDefault(viewer + "|" + uid, ""));
        info.put("intimacy", intimacy(viewer, uid));
        return info;
    }

    int intimacy(String a, String b) {
        return intimacies.getOrDefault(a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a, 0);
    }

    /** the users uid has some intimacy with */
    List<String> partners(String uid) {
        List<String> partners = new ArrayList<>();
        intimacies.forEach((pair, intimacy) -> {
            String[] uids = pair.split("\\|");
            if (intimacy > 0 && (uids[0].equals(uid) || uids[1].equals(uid))) {
                partners.add(uids[0].equals(uid) ? uids[1] : uids[0]);
            }
        });
        return partners;
    }

    /** the intimacy levels of the app's table (ConversationUtils.intimacyLevel) */
    static int level(int intimacy) {
        int[] bounds = {15, 50, 100, 2000, 10000, 52000, 100000};
        for (int i = 0; i < bounds.length; i++) {
            if (intimacy <= bounds[i]) {
                return i + 1;
            }
        }
        return 8;
    }

    private static List<String> csv(String value) {
        List<String> list = new ArrayList<>();
        if (value != null) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    // ---- test hooks (AppBackend) ----

    void addNotice(String uid, String content) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", String.valueOf(System.nanoTime()));
        notice.put("content", content);
        notice.put("addTime", System.currentTimeMillis() / 1000);
        notices.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(notice);
    }

    void addBanner(String pic, String url) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("pic", pic);
        banner.put("url", url);
        banner.put("type", "1");
        banners.add(banner);
    }

    void setIntimacy(String a, String b, int intimacy) {
        intimacies.put(a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a, intimacy);
    }

    void setRemark(String owner, String target, String remark) {
        remarks.put(owner + "|" + target, remark);
    }

    String config(String uid, String type) {
        return configs.getOrDefault(uid, Map.of()).get(type);
    }

    /** from sends a text to `to` as the server relays a 1-on-1 message: through IM, to `to` when it is logged in to IM */
    void sendText(String from, String to, String text) {
        if (!to.equals(V2TIMManager.getInstance().getLoginUser())) {
            throw new IllegalStateException(to + " is not logged in to IM");
        }
        send(from, to, text, new LinkedHashMap<>());
    }

    /**
     * a 1-on-1 message from to `to` whose text has jump tags ("<jump>text</jump>"), the n-th opening jumps[n]
     * (msgInfo messageType 22); kept by IM until `to` logs in when it is not logged in now
     */
    void sendJumps(String from, String to, String text, List<Map<String, Object>> jumps) {
        Map<String, Object> msgInfo = new LinkedHashMap<>();
        msgInfo.put("messageType", 22);
        msgInfo.put("content", text);
        msgInfo.put("jumps", jumps);
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("msgInfo", msgInfo);
        send(from, to, text, extra);
    }

    private void send(String from, String to, String text, Map<String, Object> extra) {
        LoginRoutes.User sender = backend.accounts.user(from);
        if (sender == null) {
            throw new IllegalStateException(from + " is unknown");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", from);
        user.put("name", sender.nickname);
        user.put("icon", sender.headPic);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("content", text);
        message.put("user", user);
        message.put("extra", extra);
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(backend.gson.toJson(message).getBytes());
        V2TIMManager.getMessageManager().receiveMessageFor(to, msg, from);
    }
}
