/*
 * Part of the app backend's stand-in (see AppBackend): families (FamilyRepository's /mf/family/* paths): create and
 * edit, the square's rank and search, applying (a user whose real-name check has not passed gets 60003), the
 * applications a family's managers pass or reject, invites, sign-ins, members and their roles (1 owner, 4 deputy,
 * 5 elder, 3 member), kicking, transferring, leaving and dissolving; and each family's chat room (/mf/chatRoom/*):
 * who is in it, its seats, and its messages, which go to the room's members through the IM stand-in's group of the
 * family's id. An invite reaches the invited user as a chat message whose "点击加入" link accepts it.
 */
package backend;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import backend.AppBackend.Call;
import backend.AppBackend.Failure;
import backend.AppBackend.Upload;

final class FamilyRoutes {
    static final int OWNER = 1, MEMBER = 3, DEPUTY = 4, ELDER = 5;
    /** real-name check not passed / already in a family / the family is gone / full / application already handled */
    static final int REAL_NAME = 60003, HAS_FAMILY = 50208, NO_FAMILY = 50209, FULL = 50210, HANDLED = 50213;
    /** members a family may have */
    static final int LIMIT = 50;
    /** contribution a sign-in adds to the member and the family */
    static final int SIGN_CONTRIBUTE = 10;

    static final class Family {
        final String fid;
        String name, logo = "", announcement = "", guestAccess = "0";
        /** uid -> identity, in joining order */
        final Map<String, Integer> members = new LinkedHashMap<>();
        final Map<String, Integer> contribute = new ConcurrentHashMap<>();
        final Set<String> signed = ConcurrentHashMap.newKeySet();
        /** the chat room: who is in it, and the seats (index -> uid, null when free; 0 the owner's, 1-8 the guests'), each seat's mic (0 on, 1 off by its user, 2 muted by a manager, 3 both) */
        final Set<String> inRoom = ConcurrentHashMap.newKeySet();
        final String[] seats = new String[9];
        final int[] mic = new int[9];
        /** who may not speak in the room */
        final Set<String> banned = ConcurrentHashMap.newKeySet();
        /** the room's messages, oldest first: from, type, message */
        final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();

        Family(String fid) {
            this.fid = fid;
        }

        String owner() {
            return members.entrySet().stream().filter(e -> e.getValue() == OWNER).map(Map.Entry::getKey).findFirst().orElse(null);
        }

        int total() {
            return contribute.values().stream().mapToInt(Integer::intValue).sum();
        }
    }

    static final class Application {
        final int id;
        final String uid, fid, reason;
        int status;

        Application(int id, String uid, String fid, String reason) {
            this.id = id;
            this.uid = uid;
            this.fid = fid;
            this.reason = reason;
        }
    }

    private final AppBackend backend;
    private final AtomicInteger nextFid = new AtomicInteger(1001), nextId = new AtomicInteger(1);
    final Map<String, Family> families = new ConcurrentHashMap<>();
    final List<Application> applications = new CopyOnWriteArrayList<>();
    /** invitee uid -> fids that invited it */
    final Map<String, Set<String>> invites = new ConcurrentHashMap<>();
    /** users whose real-name check has not passed */
    final Set<String> notVerified = ConcurrentHashMap.newKeySet();
    /** the operator's banners on the family square: pic, url, type */
    final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();

    private FamilyRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        FamilyRoutes f = new FamilyRoutes(backend);
        backend.families = f;
        backend.route("/room/familyConfig", call -> Map.of("banners", f.banners));
        backend.route("/mf/family/canCreate", call -> f.canCreate(f.uid(call)));
        backend.route("/mf/family/save", f::save);
        backend.route("/mf/family/rank", call -> f.rank(f.uid(call), call.params.get("page")));
        backend.route("/mf/family/search", call -> f.search(f.uid(call), call.params.getOrDefault("fid", ""), call.params.get("page")));
        backend.route("/mf/family/info", call -> f.view(f.family(call.params.get("fid")), f.uid(call)));
        backend.route("/mf/family/canApply", call -> f.canApply(f.uid(call), f.family(call.params.get("fid"))));
        backend.route("/mf/family/apply", f::apply);
        backend.route("/mf/family/applyList", call -> f.applyList(f.uid(call), call.params.get("page")));
        backend.route("/mf/family/procApply", f::procApply);
        backend.route("/mf/family/sign", call -> f.sign(f.uid(call)));
        backend.route("/mf/family/members", call -> f.members(f.uid(call), f.family(call.params.get("fid")), call.params.get("page")));
        backend.route("/mf/family/kickMember", f::kick);
        backend.route("/mf/family/updateRole", f::updateRole);
        backend.route("/mf/family/changeOwner", f::changeOwner);
        backend.route("/mf/family/delete", call -> f.delete(f.uid(call)));
        backend.route("/mf/family/invite", f::invite);
        backend.route("/mf/chatRoom/sendMsg", f::sendRoomMessage);
        backend.route("/mf/chatRoom/joinOrQuit", f::joinOrQuit);
        backend.route("/mf/chatRoom/list", call -> f.roomList(f.uid(call)));
        backend.route("/mf/chatRoom/check", f::joinOrQuit);
        backend.route("/mf/family/guestExit", call -> {
            f.family(call.params.get("fid")).inRoom.remove(f.uid(call));
            return null;
        });
        backend.route("/mf/chatRoom/userInfo", call -> f.relation(f.uid(call), f.family(call.params.get("roomId")), call.params.get("uid")));
        backend.route("/mf/chatRoom/forbiddenWords", f::forbidWords);
        backend.route("/room/getMicPos", call -> f.seats(f.family(call.params.get("roomId"))));
        backend.route("/room/enterMicSeat", f::enterSeat);
        backend.route("/room/leaveMicSeat", call -> f.leaveSeat(f.roomOf(f.uid(call)), f.uid(call)));
        backend.route("/room/kickMicSeat", f::kickSeat);
        backend.route("/room/changeMicStatus", f::changeMic);
        backend.route("/room/closeVoiceRoom", f::closeVoice);
        backend.route("/room/muteMicSeat", f::muteSeat);
        backend.route("/mf/family/acceptInvite", call -> f.acceptInvite(f.uid(call), call.params.get("inviteId")));
    }

    /** owner creates a family named name (as /mf/family/save does); its id */
    String create(String owner, String name) {
        Family family = new Family(String.valueOf(nextFid.getAndIncrement()));
        family.name = name;
        family.members.put(owner, OWNER);
        family.contribute.put(owner, 0);
        families.put(family.fid, family);
        return family.fid;
    }

    /** uid joins fid as a member (as a passed application does); the room welcomes it with a notice (messageType 1) */
    void join(String uid, String fid) {
        Family family = family(fid);
        family.members.put(uid, MEMBER);
        family.contribute.put(uid, 0);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("uid", uid);
        notice.put("nickname", backend.accounts.user(uid).nickname);
        notice.put("messageType", 1);
        toRoom(uid, family, Map.of("extra", notice), "MF:ChatNotice");
    }

    /** a member's message in its family's room: kept, and delivered to the room's other members through the IM group */
    private Object sendRoomMessage(Call call) {
        String uid = uid(call);
        Family family = family(call.params.get("roomId"));
        if (!family.members.containsKey(uid) && !"1".equals(family.guestAccess)) {
            throw new Failure(NO_FAMILY, "你不是该家族成员");
        }
        if (family.banned.contains(uid)) {
            throw new Failure(1, "你已被禁言");
        }
        deliver(uid, family, call.params.getOrDefault("type", "TxtMsg"), call.params.getOrDefault("message", ""),
                call.params.getOrDefault("toUid", ""));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("identity", family.members.getOrDefault(uid, 0));
        info.put("vipLevel", backend.accounts.user(uid).vipLevel);
        return info;
    }

    /** type 1: uid enters its family's room (or a room open to visitors), answered with the room's data; type 2: leaves it */
    private Object joinOrQuit(Call call) {
        String uid = uid(call);
        Family family = family(call.params.get("roomId"));
        if ("2".equals(call.params.get("type"))) {
            family.inRoom.remove(uid);
            return null;
        }
        if (!family.members.containsKey(uid) && !"1".equals(family.guestAccess)) {
            throw new Failure(NO_FAMILY, "你不是该家族成员");
        }
        family.inRoom.add(uid);
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("roomId", family.fid);
        room.put("name", family.name);
        room.put("familyName", family.name);
        room.put("icon", family.logo);
        room.put("announcement", family.announcement);
        room.put("isOwner", uid.equals(family.owner()));
        room.put("admin_uids", family.members.entrySet().stream().filter(e -> e.getValue() == OWNER || e.getValue() == DEPUTY)
                .map(Map.Entry::getKey).toArray());
        room.put("isSign", family.signed.contains(uid));
        room.put("identity", family.members.getOrDefault(uid, 6));
        room.put("vipLevel", backend.accounts.user(uid).vipLevel);
        return room;
    }

    /** the chat-room square: the rooms uid may enter (its family's, those open to visitors), each with its last message and who is in it */
    private List<Map<String, Object>> roomList(String uid) {
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Family family : families.values()) {
            if (!family.members.containsKey(uid) && !"1".equals(family.guestAccess)) {
                continue;
            }
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("targetId", family.fid);
            room.put("picUrl", family.logo);
            room.put("roomName", family.name);
            room.put("roomMsg", family.messages.isEmpty() ? "" : family.messages.get(family.messages.size() - 1).get("message"));
            room.put("isOnline", family.inRoom.contains(uid));
            room.put("onlineCount", family.inRoom.size());
            rooms.add(room);
        }
        return rooms;
    }

    /** what uid's user card in the room shows of target: followed, banned in the room, in uid's blacklist */
    private Object relation(String uid, Family family, String target) {
        Map<String, Object> relation = new LinkedHashMap<>();
        relation.put("isAttention", backend.follows(uid, target));
        relation.put("isBan", family.banned.contains(target));
        relation.put("inMyBlackList", backend.chat.blocked(uid, target));
        return relation;
    }

    /** a manager bans (type 1) or lets speak again (type 2) toUid in the room; a banned user's messages are refused */
    private Object forbidWords(Call call) {
        String uid = uid(call);
        Family family = family(call.params.get("roomId"));
        requireManager(family, uid);
        if ("1".equals(call.params.get("type"))) {
            family.banned.add(call.params.get("toUid"));
        } else {
            family.banned.remove(call.params.get("toUid"));
        }
        return null;
    }

    /** the room's seats: index, who sits there (uid empty when free), their name, picture, mic status */
    private List<Map<String, Object>> seats(Family family) {
        List<Map<String, Object>> seats = new ArrayList<>();
        for (int i = 0; i < family.seats.length; i++) {
            Map<String, Object> seat = new LinkedHashMap<>();
            seat.put("index", i);
            String uid = family.seats[i];
            seat.put("uid", uid == null ? "" : uid);
            if (uid != null) {
                LoginRoutes.User user = backend.accounts.user(uid);
                seat.put("nickname", user.nickname);
                seat.put("avatar", user.headPic);
                seat.put("status", family.mic[i]);
            }
            seats.add(seat);
        }
        return seats;
    }

    /** the room uid is in */
    Family roomOf(String uid) {
        return families.values().stream().filter(f -> f.inRoom.contains(uid)).findFirst()
                .orElseThrow(() -> new Failure(NO_FAMILY, "你不在房间里"));
    }

    /** takes a free seat (option: the seat, value: the room); seat 0 is the owner's; a seated user moves */
    private Object enterSeat(Call call) {
        String uid = uid(call);
        Family family = family(call.params.get("value"));
        int index = Integer.parseInt(call.params.get("option"));
        if (!family.inRoom.contains(uid)) {
            throw new Failure(NO_FAMILY, "你不在房间里");
        }
        if (index < 0 || index >= family.seats.length || family.seats[index] != null || (index == 0 && !uid.equals(family.owner()))) {
            throw new Failure(1, "该麦位不可用");
        }
        leaveSeat(family, uid);
        family.seats[index] = uid;
        family.mic[index] = 0;
        return null;
    }

    /** a manager (owner, deputy) takes memberId off its seat */
    private Object kickSeat(Call call) {
        String uid = uid(call);
        Family family = roomOf(uid);
        int role = family.members.getOrDefault(uid, 0);
        if (role != OWNER && role != DEPUTY) {
            throw new Failure(1, "没有权限");
        }
        return leaveSeat(family, call.params.get("memberId"));
    }

    /** the caller's mic on its seat (sign: the seat; status 1 on, 0 off) */
    private Object changeMic(Call call) {
        String uid = uid(call);
        Family family = roomOf(uid);
        int index = Integer.parseInt(call.params.get("sign"));
        if (index < 0 || index >= family.seats.length || !uid.equals(family.seats[index])) {
            throw new Failure(1, "你不在该麦位上");
        }
        family.mic[index] = (family.mic[index] & 2) | ("1".equals(call.params.get("status")) ? 0 : 1);
        return null;
    }

    /** a manager mutes (action 1) or unmutes (action 0) the seat seatIndex of room roomId */
    private Object muteSeat(Call call) {
        Family family = family(call.params.get("roomId"));
        requireManager(family, uid(call));
        int index = Integer.parseInt(call.params.get("seatIndex"));
        family.mic[index] = "1".equals(call.params.get("action")) ? family.mic[index] | 2 : family.mic[index] & 1;
        return null;
    }

    /** the owner closes the voice room: every seat is freed */
    private Object closeVoice(Call call) {
        Family family = family(call.params.get("roomId"));
        if (!uid(call).equals(family.owner())) {
            throw new Failure(1, "没有权限");
        }
        java.util.Arrays.fill(family.seats, null);
        return null;
    }

    /** keeps a room message and hands it to the IM user of this process when it is another member of the room */
    void deliver(String from, Family family, String type, String text, String atUid) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("from", from);
        message.put("type", type);
        message.put("message", text);
        message.put("atUid", atUid);
        family.messages.add(message);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("content", text);
        content.put("fromUserId", from);
        content.put("toGroupId", family.fid);
        LoginRoutes.User user = backend.accounts.user(from);
        Map<String, Object> sender = new LinkedHashMap<>();
        sender.put("uid", from);
        sender.put("nickname", user.nickname);
        sender.put("headPic", user.headPic);
        sender.put("identity", family.members.getOrDefault(from, 0));
        content.put("extra", Map.of("user", sender, "msgInfo", Map.of("content", text, "contentType", type), "atUid", atUid));
        toRoom(from, family, content, null);
    }

    /** a message from uid (with its IM custom type, null for a member's message) to the room's members, through the IM group */
    private void toRoom(String from, Family family, Map<String, Object> content, String imType) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me != null && !me.equals(from) && family.members.containsKey(me)) {
            byte[] data = backend.gson.toJson(content).getBytes();
            V2TIMMessage msg = imType == null ? V2TIMManager.getMessageManager().createCustomMessage(data)
                    : V2TIMManager.getMessageManager().createCustomMessage(data, null, imType.getBytes());
            V2TIMManager.getMessageManager().receiveMessage(msg, from, family.fid);
        }
    }

    /** uid applies to fid with a reason (as /mf/family/apply type 1 does) */
    void applyAs(String uid, String fid, String reason) {
        applications.add(new Application(nextId.getAndIncrement(), uid, family(fid).fid, reason));
    }

    String uid(Call call) {
        return backend.accounts.current(call).uid;
    }

    Family family(String fid) {
        Family family = fid == null ? null : families.get(fid);
        if (family == null) {
            throw new Failure(NO_FAMILY, "家族已解散");
        }
        return family;
    }

    /** the family uid is a member of, or null */
    Family familyOf(String uid) {
        return families.values().stream().filter(f -> f.members.containsKey(uid)).findFirst().orElse(null);
    }

    private Family myFamily(String uid) {
        Family family = familyOf(uid);
        if (family == null) {
            throw new Failure(NO_FAMILY, "你还没有加入家族");
        }
        return family;
    }

    private void checkRealName(String uid) {
        if (notVerified.contains(uid)) {
            throw new Failure(REAL_NAME, "请先完成实名认证");
        }
    }

    private Object canCreate(String uid) {
        checkRealName(uid);
        if (familyOf(uid) != null) {
            throw new Failure(HAS_FAMILY, "你已经加入了家族，不能再创建家族");
        }
        return null;
    }

    /** creates a family (no fid) or changes the caller's family: name, announcement, guestAccess, the picture "pic" */
    private Object save(Call call) {
        String uid = uid(call);
        Map<String, String> p = call.params;
        Family family;
        if (p.get("fid") == null || p.get("fid").isEmpty()) {
            canCreate(uid);
            if (p.get("name") == null || p.get("name").trim().isEmpty()) {
                throw new Failure(1, "请填写家族名称");
            }
            family = new Family(String.valueOf(nextFid.getAndIncrement()));
            family.members.put(uid, OWNER);
            family.contribute.put(uid, 0);
            families.put(family.fid, family);
            applications.removeIf(a -> a.uid.equals(uid) && a.status == 0);
        } else {
            family = family(p.get("fid"));
            int identity = family.members.getOrDefault(uid, 0);
            if (identity != OWNER && identity != DEPUTY) {
                throw new Failure(1, "没有权限");
            }
        }
        if (p.get("name") != null && !p.get("name").isEmpty()) {
            family.name = p.get("name").trim();
        }
        if (p.get("announcement") != null) {
            family.announcement = p.get("announcement");
        }
        if (p.get("guestAccess") != null && !p.get("guestAccess").isEmpty()) {
            family.guestAccess = p.get("guestAccess");
        }
        Upload pic = call.files.get("pic");
        if (pic != null) {
            family.logo = backend.putFile("/static/family/" + family.fid + "-" + nextId.getAndIncrement() + ".jpg",
                    pic.contentType, pic.bytes);
        }
        return view(family, uid);
    }

    /** a family as uid sees it (FamilyCreateResponse) */
    Map<String, Object> view(Family family, String uid) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("fid", family.fid);
        v.put("name", family.name);
        v.put("logo", family.logo);
        v.put("announcement", family.announcement);
        v.put("totalRank", String.valueOf(family.total()));
        v.put("weekRank", String.valueOf(family.total()));
        v.put("familyLevel", 1);
        v.put("pNum", family.members.size());
        String owner = family.owner();
        v.put("ownerId", owner);
        v.put("ownerNick", owner == null ? "" : backend.accounts.user(owner).nickname);
        v.put("isFull", family.members.size() >= LIMIT);
        v.put("inFamily", family.members.containsKey(uid));
        v.put("identity", family.members.getOrDefault(uid, 0));
        v.put("hasFamily", familyOf(uid) != null);
        v.put("isSign", family.signed.contains(uid));
        v.put("contribute", String.valueOf(family.contribute.getOrDefault(uid, 0)));
        v.put("voiceChating", false);
        v.put("guestAccess", family.guestAccess);
        v.put("pendingApplicationNum", applications.stream().filter(a -> a.fid.equals(family.fid) && a.status == 0).count());
        return v;
    }

    /** the square: every family by its contribution (one page), and the caller's own family */
    private Object rank(String uid, String page) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (page == null || "0".equals(page)) {
            families.values().stream().sorted(Comparator.comparingInt(Family::total).reversed()
                    .thenComparing(f -> Integer.parseInt(f.fid))).forEach(f -> list.add(view(f, uid)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        Family mine = familyOf(uid);
        data.put("userFamily", mine == null ? null : view(mine, uid));
        return data;
    }

    /** families whose id is the text or whose name contains it (one page) */
    private Object search(String uid, String text, String page) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (page == null || "0".equals(page)) {
            for (Family f : families.values()) {
                if (f.fid.equals(text) || f.name.contains(text)) {
                    list.add(view(f, uid));
                }
            }
        }
        return list;
    }

    private Object canApply(String uid, Family family) {
        checkRealName(uid);
        if (familyOf(uid) != null) {
            throw new Failure(HAS_FAMILY, "你已经加入了家族");
        }
        if (family.members.size() >= LIMIT) {
            throw new Failure(FULL, "家族已满员");
        }
        return null;
    }

    /** type 1: apply with a reason; type 2: withdraw the application, or leave the family the caller is in */
    private Object apply(Call call) {
        String uid = uid(call);
        Family family = family(call.params.get("fid"));
        if ("2".equals(call.params.get("type"))) {
            Integer identity = family.members.get(uid);
            if (identity != null) {
                if (identity == OWNER) {
                    throw new Failure(1, "族长不能退出家族");
                }
                leave(family, uid);
            } else {
                applications.removeIf(a -> a.uid.equals(uid) && a.fid.equals(family.fid) && a.status == 0);
            }
            return null;
        }
        canApply(uid, family);
        if (applications.stream().noneMatch(a -> a.uid.equals(uid) && a.fid.equals(family.fid) && a.status == 0)) {
            applications.add(new Application(nextId.getAndIncrement(), uid, family.fid, call.params.getOrDefault("reason", "")));
        }
        return null;
    }

    private void requireManager(Family family, String uid) {
        int identity = family.members.getOrDefault(uid, 0);
        if (identity != OWNER && identity != DEPUTY && identity != ELDER) {
            throw new Failure(1, "没有权限");
        }
    }

    /** the applications to the caller's family, newest first (FamilyMemberModel rows with the application's id) */
    private Object applyList(String uid, String page) {
        Family family = myFamily(uid);
        requireManager(family, uid);
        List<Map<String, Object>> list = new ArrayList<>();
        if (page == null || "0".equals(page)) {
            for (int i = applications.size() - 1; i >= 0; i--) {
                Application a = applications.get(i);
                if (a.fid.equals(family.fid)) {
                    Map<String, Object> row = member(a.uid, MEMBER, family);
                    row.put("id", String.valueOf(a.id));
                    row.put("status", a.status);
                    row.put("signature", a.reason);
                    list.add(row);
                }
            }
        }
        return Map.of("list", list);
    }

    /** type 1: pass uid's application; type 2: reject the pending ones with ids from minId to maxId */
    private Object procApply(Call call) {
        String uid = uid(call);
        Family family = myFamily(uid);
        requireManager(family, uid);
        if ("2".equals(call.params.get("type"))) {
            int min = Integer.parseInt(call.params.get("minId")), max = Integer.parseInt(call.params.get("maxId"));
            for (Application a : applications) {
                if (a.fid.equals(family.fid) && a.status == 0 && a.id >= min && a.id <= max) {
                    a.status = 2;
                }
            }
            return null;
        }
        String applicant = call.params.get("uid");
        Application application = applications.stream().filter(a -> a.fid.equals(family.fid) && a.uid.equals(applicant)
                && a.status == 0).findFirst().orElseThrow(() -> new Failure(HANDLED, "申请已处理"));
        if (familyOf(applicant) != null) {
            application.status = 2;
            throw new Failure(50211, "对方已加入其他家族");
        }
        if (family.members.size() >= LIMIT) {
            throw new Failure(FULL, "家族已满员");
        }
        application.status = 1;
        join(applicant, family.fid);
        return null;
    }

    private Object sign(String uid) {
        Family family = myFamily(uid);
        if (!family.signed.add(uid)) {
            throw new Failure(1, "今天已经签到过了");
        }
        family.contribute.merge(uid, SIGN_CONTRIBUTE, Integer::sum);
        return null;
    }

    /** a member row (FamilyMemberModel) */
    private Map<String, Object> member(String uid, int identity, Family family) {
        LoginRoutes.User user = backend.accounts.user(uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", uid);
        row.put("uid", uid);
        row.put("nickname", user.nickname);
        row.put("headPic", user.headPic);
        row.put("sex", user.sex);
        row.put("age", age(user.birthday));
        row.put("signature", user.signature);
        row.put("identity", identity);
        row.put("contribute", String.valueOf(family.contribute.getOrDefault(uid, 0)));
        return row;
    }

    static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int rankOf(int identity) {
        return identity == OWNER ? 0 : identity == DEPUTY ? 1 : identity == ELDER ? 2 : 3;
    }

    /** FamilyDetailResponse: the family, its members (owner, deputies, elders, members), the caller's identity */
    private Object members(String uid, Family family, String page) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (page == null || "0".equals(page)) {
            family.members.entrySet().stream().sorted(Comparator.comparingInt(e -> rankOf(e.getValue())))
                    .forEach(e -> list.add(member(e.getKey(), e.getValue(), family)));
        }
        int identity = family.members.getOrDefault(uid, 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("family", view(family, uid));
        data.put("applyMaxId", applications.stream().filter(a -> a.fid.equals(family.fid)).mapToInt(a -> a.id).max().orElse(0));
        data.put("canEditLogo", identity == OWNER || identity == DEPUTY);
        data.put("canEditAnn", identity == OWNER || identity == DEPUTY);
        data.put("limitNum", LIMIT);
        data.put("totalNum", family.members.size());
        data.put("logoAlert", "只有族长和副族长可以修改家族头像");
        data.put("annAlert", "只有族长和副族长可以修改家族宣言");
        data.put("identity", identity);
        return data;
    }

    private void leave(Family family, String uid) {
        family.members.remove(uid);
        family.inRoom.remove(uid);
        leaveSeat(family, uid);
    }

    /** uid leaves its seat in the family's room */
    private Object leaveSeat(Family family, String uid) {
        for (int i = 0; i < family.seats.length; i++) {
            if (uid.equals(family.seats[i])) {
                family.seats[i] = null;
            }
        }
        return null;
    }

    /** a manager removes a member of lower rank (uid), or every guest from the room (kickAllGuest 1) */
    private Object kick(Call call) {
        String uid = uid(call);
        Family family = myFamily(uid);
        requireManager(family, uid);
        if ("1".equals(call.params.get("kickAllGuest"))) {
            family.inRoom.removeIf(u -> !family.members.containsKey(u));
            return null;
        }
        String target = call.params.get("uid");
        Integer identity = family.members.get(target);
        if (identity == null) {
            throw new Failure(1, "对方不在家族中");
        }
        if (rankOf(identity) <= rankOf(family.members.get(uid))) {
            throw new Failure(1, "没有权限");
        }
        leave(family, target);
        return null;
    }

    /** the owner (deputies: elders only) sets (role 1) or cancels (role 2) toUid's identity `type` (4 deputy, 5 elder) */
    private Object updateRole(Call call) {
        String uid = uid(call);
        Family family = myFamily(uid);
        String target = call.params.get("toUid");
        Integer identity = family.members.get(target);
        int mine = family.members.get(uid), type = Integer.parseInt(call.params.get("type"));
        if (identity == null || identity == OWNER || !(mine == OWNER || mine == DEPUTY && type == ELDER && identity != DEPUTY)) {
            throw new Failure(1009, "没有权限");
        }
        family.members.put(target, "1".equals(call.params.get("role")) ? type : MEMBER);
        return null;
    }

    private Object changeOwner(Call call) {
        String uid = uid(call);
        Family family = myFamily(uid);
        String target = call.params.get("uid");
        if (family.members.get(uid) != OWNER || !family.members.containsKey(target) || target.equals(uid)) {
            throw new Failure(1009, "没有权限");
        }
        family.members.put(uid, MEMBER);
        family.members.put(target, OWNER);
        return null;
    }

    private Object delete(String uid) {
        Family family = myFamily(uid);
        if (family.members.get(uid) != OWNER) {
            throw new Failure(1, "只有族长可以解散家族");
        }
        families.remove(family.fid);
        applications.removeIf(a -> a.fid.equals(family.fid));
        return null;
    }

    /** a member invites uid into its family */
    private Object invite(Call call) {
        Family family = myFamily(uid(call));
        String target = call.params.get("uid");
        backend.accounts.existing(target);
        if (familyOf(target) != null) {
            throw new Failure(HAS_FAMILY, "对方已加入家族");
        }
        invites.computeIfAbsent(target, k -> ConcurrentHashMap.newKeySet()).add(family.fid);
        String inviter = uid(call);
        Map<String, Object> user = new LinkedHashMap<>(Map.of("jumpKey", "user", "uid", inviter));
        Map<String, Object> join = new LinkedHashMap<>(Map.of("jumpKey", "familyInvite", "uid", target, "fid", family.fid, "inviteId", family.fid));
        backend.im.sendJumps(inviter, target, "<jump>" + backend.accounts.user(inviter).nickname + "</jump>邀请你加入家族「"
                + family.name + "」，<jump>点击加入</jump>", List.of(user, join));
        return new LinkedHashMap<>(); // FamilyInviteResponse, an object with no fields
    }

    /** the invited user joins (inviteId is the inviting family's id) */
    private Object acceptInvite(String uid, String fid) {
        Family family = family(fid);
        if (!invites.getOrDefault(uid, Set.of()).contains(fid)) {
            throw new Failure(1, "邀请已失效");
        }
        canApply(uid, family);
        invites.get(uid).remove(fid);
        join(uid, fid);
        return null;
    }
}
