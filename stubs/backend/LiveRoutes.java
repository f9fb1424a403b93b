/*
 * Part of the app backend's stand-in (see AppBackend): live rooms. A room's id is its anchor's uid; a room is live
 * while its anchor pushes (test hook AppBackend.startLive: a second user goes live). /room/getRooms pages the live
 * rooms (status=1) as AnchorBean, newest first. Watching: /room/getRoomV5Info gives the room (its anchor as moderator,
 * the message address msgIps/msgPort: this server), the room's extra info, gifts and config; the room's message
 * socket (/ws?uid=..&rid=..) joins the user to the room (onLogin to everyone in it), a "sendMsg" on it goes to every
 * socket of the room as onSendMsg (kept in the room's chat), closing it leaves the room (onLogout). A kick (test hook
 * AppBackend.kickFromLive: the anchor kicks a user) tells the room (onTi) and closes the user's room sockets.
 * The user card: /room/getRoomUserInfo (a user as Person, its ID as fuid, with follows from FollowRoutes, its ban in
 * the room) and
 * /user/getUserExtraInfo (no received gifts kept).
 * Room admin: the anchor sets and unsets admins (/room/setAdmin, /room/unsetAdmin; test hook AppBackend.setLiveAdmin),
 * told to the room (onSetAdmin / onUnsetAdmin); /room/getAdmins?mid= lists them. On the room socket the anchor or an
 * admin kicks ("ti" tiUid) and bans ("ban" banUid, for BAN_SECONDS; "unBan" unBanUid), told to the room (onTi, onBan,
 * onUnBan; test hook AppBackend.banFromLive). A banned user's "sendMsg" is refused: an error answer to its socket only.
 * Going live: /room/canILive answers the user's room (LiveState: rid = uid); /room/requestLiveAddress?rid= opens the
 * anchor's own room (live as startLive makes it) and gives its push address (encrypted: base64 of {"pushAddr"}); the
 * room closes when its anchor's room socket closes (the anchor leaves).
 * Audience: /room/getOnlineUsers?rid lists the users with a socket open in the room (GetLiveAudiences of LiveAudience,
 * the anchor first); rooms show their audience and contribution rank (showOlU, showCostRank). A server broadcast to a
 * room (test hook AppBackend.broadcastToLive) is an onBroadCast to its sockets, a user's treasure box (test hook
 * AppBackend.newLiveBox) an onNewBox.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import com.google.gson.JsonObject;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class LiveRoutes {
    static final int PAGE_SIZE = 20;
    /** how long a ban lasts */
    static final long BAN_SECONDS = 3600;
    /** errno of a chat line refused to a banned user */
    static final int BANNED = 40301;

    /** one anchor's room */
    static final class Room {
        final String rid;
        boolean playing;
        long startedAt;
        String announcement = "";
        /** the room's message sockets -> their users */
        final Map<WebSocket, String> viewers = new ConcurrentHashMap<>();
        /** chat lines sent in the room: "uid: text" */
        final List<String> chat = new CopyOnWriteArrayList<>();
        /** the room's admins, in the order set */
        final Set<String> admins = new CopyOnWriteArraySet<>();
        /** banned users -> when the ban ends (ms) */
        final Map<String, Long> bans = new ConcurrentHashMap<>();

        boolean banned(String uid) {
            return bans.getOrDefault(uid, 0L) > System.currentTimeMillis();
        }

        Room(String rid) {
            this.rid = rid;
        }
    }

    /** coins a fans medal level takes; the highest level */
    static final int MEDAL_LEVEL_COINS = 100;
    static final int MEDAL_MAX_LEVEL = 9;
    /** fans score a medal earns a day at most */
    static final int MEDAL_DAY_LIMIT = 1000;

    private final AppBackend backend;
    /** uid -> the id of the fans medal it wears */
    final Map<String, String> wornMedals = new ConcurrentHashMap<>();
    /** rid -> room */
    final Map<String, Room> rooms = new ConcurrentHashMap<>();

    private LiveRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        LiveRoutes live = new LiveRoutes(backend);
        backend.live = live;
        backend.route("/room/getRooms", live::rooms);
        backend.route("/room/getRoomV5Info", live::roomInfo);
        backend.route("/room/getRoomExtraInfo", call -> Map.of("boxList", List.of()));
        backend.route("/room/getRoomV5Config", call -> Map.of("msgList", List.of()));
        backend.route("/room/getRoomUserInfo", live::person);
        backend.route("/user/getUserExtraInfo", call -> Map.of("receivedGifts", List.of()));
        backend.route("/room/setAdmin", call -> live.setAdmin(backend.accounts.current(call).uid, call.params.get("setAdminUid"), true));
        backend.route("/room/unsetAdmin", call -> live.setAdmin(backend.accounts.current(call).uid, call.params.get("unsetAdminUid"), false));
        backend.route("/room/getAdmins", live::admins);
        // gifts in the room: the catalogue of GiftRoutes (the gift panel's LiveRoomGifts); sending is on the room socket
        backend.route("/room/getRoomV5Gifts", call -> backend.gifts.catalogue());
        // fans medals, earned by giving an anchor gifts in its room (the gifts RankRoutes records)
        backend.route("/room/fansList", call -> live.fansMedals(backend.accounts.current(call).uid, call.params.getOrDefault("mid", "")));
        backend.route("/room/dealFansMedal", call -> live.wearMedal(backend.accounts.current(call).uid, call.params.getOrDefault("id", ""),
                "1".equals(call.params.get("type"))));
        backend.route("/room/getOnlineUsers", live::audiences);
        // going live
        backend.route("/room/canILive", live::liveState);
        backend.route("/room/requestLiveAddress", live::liveAddress);
    }

    /** the user's room as LiveState: it may go live */
    private Map<String, Object> liveState(AppBackend.Call call) {
        LoginRoutes.User user = backend.accounts.current(call);
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("canLive", 1);
        state.put("rid", user.uid);
        state.put("logo", user.headPic == null ? "" : user.headPic);
        state.put("announcement", room(user.uid).announcement);
        return state;
    }

    /** the anchor opens its room: it is live from now on; its push address, encrypted as EncryptLiveAddress */
    private Map<String, Object> liveAddress(AppBackend.Call call) {
        String uid = backend.accounts.current(call).uid;
        if (!uid.equals(call.params.get("rid"))) {
            throw new AppBackend.Failure(LoginRoutes.FAILED, "只能在自己的直播间开播");
        }
        startLive(uid);
        String push = backend.gson.toJson(Map.of("pushAddr", "rtmp://" + backend.wsAddress() + "/live/" + uid));
        return Map.of("encrypted", java.util.Base64.getEncoder().encodeToString(push.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    Room room(String rid) {
        return rooms.computeIfAbsent(rid, Room::new);
    }

    void startLive(String uid) {
        Room room = room(uid);
        room.playing = true;
        room.startedAt = System.nanoTime();
    }

    private List<Object> rooms(AppBackend.Call call) {
        int page = Integer.parseInt(call.params.getOrDefault("page", "0"));
        int limit = Integer.parseInt(call.params.getOrDefault("limit", String.valueOf(PAGE_SIZE)));
        boolean live = "1".equals(call.params.get("status"));
        List<Room> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (!live || room.playing) {
                list.add(room);
            }
        }
        list.sort((a, b) -> Long.compare(b.startedAt, a.startedAt));
        List<Object> answer = new ArrayList<>();
        for (int i = page * limit; i < list.size() && i < (page + 1) * limit; i++) {
            answer.add(anchor(list.get(i)));
        }
        return answer;
    }

    /** a room as AnchorBean */
    private Map<String, Object> anchor(Room room) {
        LoginRoutes.User user = backend.accounts.user(room.rid);
        Map<String, Object> anchor = new LinkedHashMap<>();
        anchor.put("mid", Long.parseLong(room.rid));
        anchor.put("rid", Long.parseLong(room.rid));
        anchor.put("nickname", user.nickname);
        anchor.put("sex", user.sex);
        anchor.put("headPic", user.headPic);
        anchor.put("announcement", room.announcement);
        anchor.put("isPlaying", room.playing);
        anchor.put("onlineNum", 0);
        anchor.put("videoPlayFlv", room.playing ? backend.baseUrl() + "/live/" + room.rid + ".flv" : "");
        return anchor;
    }

    /** a room as LiveRoomInfoBean */
    private Map<String, Object> roomInfo(AppBackend.Call call) {
        backend.accounts.current(call);
        String rid = call.params.getOrDefault("rid", "");
        LoginRoutes.User anchor = backend.accounts.user(rid);
        if (anchor == null) {
            throw new AppBackend.Failure(200, "房间不存在");
        }
        Room room = room(rid);
        String host = backend.wsAddress();
        Map<String, Object> moderator = new LinkedHashMap<>();
        moderator.put("id", rid);
        moderator.put("nickname", anchor.nickname);
        moderator.put("headPic", anchor.headPic);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", rid);
        info.put("moderator", moderator);
        info.put("msgIp", host.substring(0, host.lastIndexOf(':')));
        info.put("msgIps", List.of(host.substring(0, host.lastIndexOf(':'))));
        info.put("msgPort", Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        info.put("isPlaying", room.playing);
        info.put("videoPlayFlv", room.playing ? backend.baseUrl() + "/live/" + rid + ".flv" : "");
        info.put("onlineNum", room.viewers.size());
        info.put("showOlU", true);
        info.put("showCostRank", 1);
        return info;
    }

    /** the server's broadcast to room rid (OnBroadcastMessageBean) */
    void broadcast(String rid, String msg) {
        fanOut(room(rid), "onBroadCast", Map.of("msg", msg));
    }

    /** uid's treasure box in room rid, told to the room (onNewBox: a list of LiveBoxBean) */
    void newBox(String rid, String uid, String command) {
        LoginRoutes.User user = backend.accounts.user(uid);
        Map<String, Object> box = new LinkedHashMap<>();
        box.put("boxId", uid + "_" + System.currentTimeMillis());
        box.put("nickname", user.nickname);
        box.put("headPic", user.headPic == null ? "" : user.headPic);
        box.put("command", command);
        box.put("type", 1);
        box.put("leftTime", 60);
        box.put("addTime", System.currentTimeMillis() / 1000);
        fanOut(room(rid), "onNewBox", List.of(box));
    }

    /** the users in room rid (a socket open), the anchor first (GetLiveAudiences of LiveAudience) */
    private Map<String, Object> audiences(AppBackend.Call call) {
        backend.accounts.current(call);
        Room room = room(call.params.getOrDefault("rid", ""));
        List<Object> list = new ArrayList<>();
        new java.util.TreeSet<>(room.viewers.values()).stream()
                .sorted((a, b) -> Boolean.compare(b.equals(room.rid), a.equals(room.rid)))
                .forEach(uid -> {
                    LoginRoutes.User user = backend.accounts.user(uid);
                    Map<String, Object> audience = new LinkedHashMap<>();
                    audience.put("uid", uid);
                    audience.put("nickname", user.nickname);
                    audience.put("avatarUrl", user.headPic == null ? "" : user.headPic);
                    audience.put("wealthLevel", -1);
                    audience.put("userType", uid.equals(room.rid) ? "2" : room.admins.contains(uid) ? "3" : "1");
                    list.add(audience);
                });
        return Map.of("list", list, "total", list.size());
    }

    /** a user as the room's user card reads it (Person) */
    private Map<String, Object> person(AppBackend.Call call) {
        String me = backend.accounts.current(call).uid;
        String uid = call.params.getOrDefault("uid", "");
        LoginRoutes.User user = backend.accounts.existing(uid);
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("uid", uid);
        person.put("id", uid);
        person.put("fuid", uid); // the ID the card shows (Person.beautyId)
        person.put("nickname", user.nickname);
        person.put("headPic", user.headPic);
        person.put("signature", user.signature);
        person.put("isAttention", backend.follows(me, uid));
        person.put("fansNum", String.valueOf(backend.follows.fansOf(uid).size()));
        person.put("attentionNum", String.valueOf(backend.follows.following(uid).size()));
        Room room = room(call.params.getOrDefault("rid", call.params.getOrDefault("mid", "")));
        person.put("isBan", String.valueOf(room.banned(uid)));
        person.put("canBeKicked", !uid.equals(room.rid));
        person.put("charmLevel", -1);
        person.put("wealthLevel", -1);
        return person;
    }

    /** the message socket of uid in room rid */
    WebSocketListener socket(String uid, String rid) {
        Room room = room(rid);
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                room.viewers.put(webSocket, uid);
                fanOut(room, "onLogin", user(room, uid));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JsonObject message = backend.gson.fromJson(text, JsonObject.class);
                String cmd = message.has("cmd") ? message.get("cmd").getAsString() : "";
                JsonObject data = message.has("data") && message.get("data").isJsonObject() ? message.getAsJsonObject("data") : new JsonObject();
                if ("ping".equals(cmd)) {
                    webSocket.send("{\"cmd\":\"pong\",\"errno\":\"0\"}");
                } else if ("sendMsg".equals(cmd) && room.banned(uid)) {
                    JsonObject refused = new JsonObject();
                    refused.addProperty("cmd", "onSendMsg");
                    refused.addProperty("errno", String.valueOf(BANNED));
                    refused.addProperty("msg", "你已被禁言，暂时不能发言");
                    webSocket.send(refused.toString());
                } else if ("ti".equals(cmd) && manages(room, uid) && data.has("tiUid")) {
                    kick(room.rid, uid, data.get("tiUid").getAsString());
                } else if ("ban".equals(cmd) && manages(room, uid) && data.has("banUid")) {
                    ban(room.rid, uid, data.get("banUid").getAsString(), true);
                } else if ("unBan".equals(cmd) && manages(room, uid) && data.has("unBanUid")) {
                    ban(room.rid, uid, data.get("unBanUid").getAsString(), false);
                } else if ("sendGift".equals(cmd) && data.has("pid")) {
                    sendGift(room, webSocket, uid, data.get("pid").getAsString(), data.has("num") ? data.get("num").getAsInt() : 1);
                } else if ("sendMsg".equals(cmd) && data.has("msg")) {
                    String msg = data.get("msg").getAsString();
                    room.chat.add(uid + ": " + msg);
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("msgId", data.has("msgId") ? data.get("msgId").getAsString() : uid + "_" + System.currentTimeMillis());
                    bean.put("msg", msg);
                    bean.put("time", System.currentTimeMillis() / 1000);
                    bean.put("fromUid", uid);
                    bean.put("fromNickname", backend.accounts.user(uid).nickname);
                    fanOut(room, "onSendMsg", bean);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                leave(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                leave(webSocket);
            }

            private void leave(WebSocket webSocket) {
                room.playing &= !uid.equals(room.rid);
                if (room.viewers.remove(webSocket) != null) {
                    fanOut(room, "onLogout", user(room, uid));
                }
            }
        };
    }

    /**
     * uid gives the room's anchor count of gift pid, paid from its coins (GiftRoutes; too few: an error answer on its
     * socket only, nothing paid), recorded for the room's ranks, told to the room (onSendGift) and the new balance to
     * the giver's sockets (onAccountChange)
     */
    private void sendGift(Room room, WebSocket socket, String uid, String pid, int count) {
        GiftRoutes.Paid paid;
        try {
            paid = backend.gifts.pay(uid, pid, count);
        } catch (AppBackend.Failure failure) {
            JsonObject refused = new JsonObject();
            refused.addProperty("cmd", "onSendGift");
            refused.addProperty("errno", String.valueOf(failure.errno));
            refused.addProperty("msg", failure.getMessage());
            socket.send(refused.toString());
            return;
        }
        RankRoutes.of(backend).sendGift(room.rid, uid, room.rid, (int) paid.cost());
        LoginRoutes.User from = backend.accounts.user(uid);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("pid", paid.gift()[0]);
        bean.put("pname", paid.gift()[1]);
        bean.put("num", count);
        bean.put("cost", String.valueOf(paid.cost()));
        bean.put("fromUid", uid);
        bean.put("fromNickname", from.nickname);
        bean.put("fromHeadPic", from.headPic);
        bean.put("uid", room.rid);
        bean.put("nickName", backend.accounts.user(room.rid).nickname);
        bean.put("giftPic", backend.baseUrl() + "/static/gift/" + paid.gift()[0] + ".png");
        bean.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        fanOut(room, "onSendGift", bean);
        Map<String, Object> coin = Map.of("uid", uid, "coin", String.valueOf(paid.balance()));
        room.viewers.forEach((viewer, viewerUid) -> {
            if (viewerUid.equals(uid)) {
                viewer.send(message("onAccountChange", coin));
            }
        });
    }

    /**
     * uid's fans medals (FansMedalListBean), one for each anchor it gave gifts in the anchor's room: the coins given are
     * its score (level every MEDAL_LEVEL_COINS), today's coins its day score; mid is the room the list is asked in
     */
    private Map<String, Object> fansMedals(String uid, String mid) {
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        Map<String, Integer> scores = new LinkedHashMap<>();
        for (RankRoutes.Gift gift : RankRoutes.of(backend).gifts()) {
            if (gift.from().equals(uid) && gift.to().equals(gift.roomId())) {
                scores.merge(gift.to(), gift.coins(), Integer::sum);
            }
        }
        scores.forEach((anchor, score) -> list.add(medal(uid, anchor)));
        LoginRoutes.User anchor = backend.accounts.user(mid);
        answer.put("list", list);
        answer.put("modHasMedal", anchor != null);
        answer.put("modMedal", anchor == null ? "" : medalName(anchor));
        answer.put("fansGift", GiftRoutes.GIFTS[0][1]);
        answer.put("currentMedal", wornMedals.getOrDefault(uid, ""));
        answer.put("unUseMedal", "");
        return answer;
    }

    private static String medalName(LoginRoutes.User anchor) {
        return anchor.nickname.substring(0, Math.min(2, anchor.nickname.length()));
    }

    /** uid's fans medal of anchor (FansMedalBean), from the gifts uid gave in the anchor's room */
    private Map<String, Object> medal(String uid, String anchor) {
        long midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int score = 0;
        int today = 0;
        Map<String, Integer> fans = new LinkedHashMap<>();
        for (RankRoutes.Gift gift : RankRoutes.of(backend).gifts()) {
            if (gift.to().equals(anchor) && gift.roomId().equals(anchor)) {
                fans.merge(gift.from(), gift.coins(), Integer::sum);
                if (gift.from().equals(uid)) {
                    score += gift.coins();
                    today += gift.time() >= midnight ? gift.coins() : 0;
                }
            }
        }
        int level = Math.min(score / MEDAL_LEVEL_COINS + 1, MEDAL_MAX_LEVEL);
        int myScore = score;
        String id = anchor + "_" + uid;
        Map<String, Object> medal = new LinkedHashMap<>();
        medal.put("id", id);
        medal.put("mid", anchor);
        medal.put("rid", anchor);
        medal.put("moderator_name", backend.accounts.user(anchor).nickname);
        medal.put("status", id.equals(wornMedals.get(uid)) ? 1 : 0);
        medal.put("score", String.valueOf(score));
        medal.put("level", String.valueOf(level));
        medal.put("dayLimit", MEDAL_DAY_LIMIT);
        medal.put("dayScore", Math.min(today, MEDAL_DAY_LIMIT));
        medal.put("medal", medalName(backend.accounts.user(anchor)));
        medal.put("medalPic", "");
        medal.put("currentLevelScore", (level - 1) * MEDAL_LEVEL_COINS);
        medal.put("nextLevelScore", level * MEDAL_LEVEL_COINS);
        medal.put("rank", String.valueOf(1 + fans.values().stream().filter(s -> s > myScore).count()));
        medal.put("isPlaying", room(anchor).playing);
        return medal;
    }

    /** uid wears (or takes off) its medal id (anchor_uid); answers the medal */
    private Object wearMedal(String uid, String id, boolean wear) {
        String anchor = id.endsWith("_" + uid) ? id.substring(0, id.length() - uid.length() - 1) : "";
        if (backend.accounts.user(anchor) == null) {
            throw new AppBackend.Failure(LoginRoutes.FAILED, "勋章不存在");
        }
        if (wear) {
            wornMedals.put(uid, id);
        } else {
            wornMedals.remove(uid, id);
        }
        return medal(uid, anchor);
    }

    /** whether uid may kick and ban in room: its anchor or an admin */
    private static boolean manages(Room room, String uid) {
        return uid.equals(room.rid) || room.admins.contains(uid);
    }

    /** the anchor (operator) of its room sets (or unsets) uid as an admin, told to the room */
    Object setAdmin(String operator, String uid, boolean admin) {
        Room room = room(operator);
        LoginRoutes.User user = backend.accounts.existing(uid);
        String key = admin ? "setAdmin" : "unsetAdmin";
        if (admin ? room.admins.add(uid) : room.admins.remove(uid)) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put(key + "Uid", uid);
            bean.put(key + "Nickname", user.nickname);
            bean.put("operatorUid", operator);
            bean.put("operatorNickname", backend.accounts.user(operator).nickname);
            fanOut(room, admin ? "onSetAdmin" : "onUnsetAdmin", bean);
        }
        return null;
    }

    /** the admins of the anchor mid's room (UserInfoBean) */
    private List<Object> admins(AppBackend.Call call) {
        backend.accounts.current(call);
        List<Object> list = new ArrayList<>();
        for (String uid : room(call.params.getOrDefault("mid", "")).admins) {
            LoginRoutes.User user = backend.accounts.user(uid);
            list.add(Map.of("uid", uid, "nickname", user.nickname, "headPic", user.headPic == null ? "" : user.headPic, "level", 1));
        }
        return list;
    }

    /** operator bans (or unbans) uid in room rid, told to the room */
    void ban(String rid, String operator, String uid, boolean ban) {
        Room room = room(rid);
        String key = ban ? "ban" : "unBan";
        if (ban) {
            room.bans.put(uid, System.currentTimeMillis() + BAN_SECONDS * 1000);
        } else {
            room.bans.remove(uid);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put(key + "Uid", uid);
        bean.put(key + "Nickname", backend.accounts.user(uid).nickname);
        bean.put("operatorUid", operator);
        bean.put("operatorNickname", backend.accounts.user(operator).nickname);
        if (ban) {
            bean.put("expires", String.valueOf(BAN_SECONDS));
        }
        fanOut(room, ban ? "onBan" : "onUnBan", bean);
    }

    /** the anchor kicks uid out of room rid */
    void kick(String rid, String uid) {
        kick(rid, rid, uid);
    }

    /** operator kicks uid out of room rid */
    void kick(String rid, String operator, String uid) {
        Room room = room(rid);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("tiUid", uid);
        bean.put("operatorUid", operator);
        bean.put("operatorNickname", backend.accounts.user(operator).nickname);
        bean.put("tiNickname", backend.accounts.user(uid).nickname);
        fanOut(room, "onTi", bean);
        room.viewers.forEach((socket, viewer) -> {
            if (viewer.equals(uid)) {
                socket.close(1000, "kicked");
            }
        });
    }

    /** a user of the room as the room messages carry it (OnLoginBean / OnLogoutBean) */
    private Map<String, Object> user(Room room, String uid) {
        LoginRoutes.User user = backend.accounts.user(uid);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("uid", uid);
        bean.put("nickname", user == null ? "" : user.nickname);
        bean.put("headPic", user == null ? "" : user.headPic);
        bean.put("type", uid.equals(room.rid) ? 1 : 4);
        bean.put("oln", room.viewers.size());
        return bean;
    }

    /** sends a room message {"cmd", "errno": "0", "msg": "", "data"} to every socket in the room */
    private void fanOut(Room room, String cmd, Object data) {
        String message = message(cmd, data);
        for (WebSocket socket : room.viewers.keySet()) {
            socket.send(message);
        }
    }

    /** a room message {"cmd", "errno": "0", "msg": "", "data"} */
    private String message(String cmd, Object data) {
        JsonObject message = new JsonObject();
        message.addProperty("cmd", cmd);
        message.addProperty("errno", "0");
        message.addProperty("msg", "");
        message.add("data", backend.gson.toJsonTree(data));
        return message.toString();
    }
}
