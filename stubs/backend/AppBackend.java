/*
 * Stand-in for the app's own HTTP backend and its push WebSocket, which can't be had here. It runs on
 * a free localhost port (okhttp's MockWebServer does the HTTP and WebSocket work; every answer is
 * computed here from the request and the in-memory state) and points the app at itself through the
 * setting the app reads (system property audiochat.server, see com.gj.basemodule.common.Consts).
 * Answers are JSON shaped as the app's parsers read them: {"errno": int, "msg": String, "data": ...}.
 * Sessions are the PHPSESSID cookie, as the app sends it. Any HTTP client with its own cookie can act
 * as a second user through the same API. Forms come urlencoded or multipart (file parts in Call.files);
 * files put with putFile (uploaded pictures ...) are served as they are.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public class AppBackend {
    public static final String SERVER_PROPERTY = "audiochat.server";

    private static AppBackend running;

    final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();
    /** PHPSESSID -> session */
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** uid -> open push sockets */
    private final Map<String, List<WebSocket>> sockets = new ConcurrentHashMap<>();
    /** uid -> time (ms) of its last request (the friends tab's 活跃) */
    final Map<String, Long> lastActive = new ConcurrentHashMap<>();
    /** every request served, newest last: path and parameters */
    public final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * app settings the operator sets (wallpaper, ...), served in /app/getAppConfig; those of the main screen's pop-ups
     * (showQuiz, treatWin, daySign) in the index config and my info; test hook
     */
    public final Map<String, Object> appConfig = new ConcurrentHashMap<>();
    /** files served as they are (uploaded pictures ...): path -> content */
    private final Map<String, Upload> staticFiles = new ConcurrentHashMap<>();
    /** paths whose next request gets its connection dropped (a network failure; test hook) */
    private final Set<String> dropNext = ConcurrentHashMap.newKeySet();
    /** the accounts (LoginRoutes) and the messages tab's state (ImRoutes), for the test hooks below */
    LoginRoutes accounts;
    ImRoutes im;
    ChatRoutes chat;
    FollowRoutes follows;
    /** who liked (saw) whom (SeenMeRoutes) */
    SeenMeRoutes seenMe;
    /** coins, gifts and recharge (GiftRoutes) */
    GiftRoutes gifts;
    FriendsRoutes friends;
    /** the dating tab's state (DatingRoutes); test hooks there */
    public DatingRoutes dating;
    /** 1-on-1 call signalling, charged at the prices DatingRoutes keeps (CallRoutes) */
    CallRoutes calls;
    /** the me tab's profile parts, settings and angels (MeRoutes) */
    MeRoutes me;
    /** families and their chat rooms (FamilyRoutes) */
    FamilyRoutes families;
    /** moments, voice introductions and love stories (MomentRoutes) */
    MomentRoutes moments;
    /** live rooms (LiveRoutes) */
    LiveRoutes live;

    /** one client session: its device reports and, once logged in, its user */
    public static class Session {
        public final String id;
        public String uid;
        public final Map<String, String> reports = new ConcurrentHashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    /** a file part of a multipart/form-data request, or a file the backend serves */
    public static class Upload {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        public Upload(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** a request as the routes see it: path, parameters (query and form), file parts, its session */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        /** multipart file parts by field name */
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public Session session;

        Call(String path, Map<String, String> params, Session session) {
            this.path = path;
            this.params = params;
            this.session = session;
        }
    }

    public interface Route {
        /** @return the "data" of a successful answer; throw {@link Failure} for an errno */
        Object answer(Call call);
    }

    /** an answer with errno != 0 */
    public static class Failure extends RuntimeException {
        final int errno;
        /** the answer's data (null: an empty list) */
        Object data;

        public Failure(int errno, String msg) {
            super(msg);
            this.errno = errno;
        }

        public Failure(int errno, String msg, Object data) {
            this(errno, msg);
            this.data = data;
        }
    }

    /** starts the backend (once per process) and points the app's server setting at it */
    public static synchronized AppBackend start() {
        if (running == null) {
            AppBackend backend = new AppBackend();
            // the port the build reserved for it (pom.xml), else any free one
            HttpUrl setting = System.getProperty(SERVER_PROPERTY) == null ? null : HttpUrl.parse(System.getProperty(SERVER_PROPERTY));
            try {
                backend.server.start(InetAddress.getByName("127.0.0.1"), setting == null ? 0 : setting.port());
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
            System.setProperty(SERVER_PROPERTY, backend.baseUrl());
            running = backend;
        }
        return running;
    }

    private AppBackend() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serve(request);
            }
        });
        StartRoutes.register(this);
        LogRoutes.register(this);
        LoginRoutes.register(this);
        RankRoutes.register(this);
        RelationRoutes.register(this);
        ImRoutes.register(this);
        ChatRoutes.register(this);
        FollowRoutes.register(this);
        SeenMeRoutes.register(this);
        MainRoutes.register(this);
        GiftRoutes.register(this);
        MeRoutes.register(this);
        FriendsRoutes.register(this);
        DatingRoutes.register(this);
        CallRoutes.register(this);
        FamilyRoutes.register(this);
        MomentRoutes.register(this);
        WebRoutes.register(this);
        LiveRoutes.register(this);
        EffectRoutes.register(this);
    }

    public String baseUrl() {
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    /** host:port of the push WebSocket (the same server) */
    public String wsAddress() {
        return server.getHostName() + ":" + server.getPort();
    }

    /** test hook: the next request to path fails as the network would (connection dropped) */
    public void dropNextRequest(String path) {
        dropNext.add(path);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private MockResponse serve(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        Map<String, Upload> files = new LinkedHashMap<>();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(request.getBody().readUtf8()));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type, request.getBody().readByteArray(), params, files);
        } else if (type != null && type.startsWith("application/json")) {
            gson.fromJson(request.getBody().readUtf8(), JsonObject.class).entrySet().forEach(e ->
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        }
        String sessionId = cookie(request.getHeader("Cookie"), "PHPSESSID");
        Session session = sessionId == null ? null : sessions.get(sessionId);
        log.add(path + " " + params + (files.isEmpty() ? "" : " files " + files.keySet()));
        if (session != null && session.uid != null) {
            lastActive.put(session.uid, System.currentTimeMillis());
        }
        if (dropNext.remove(path)) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        if ("/ws".equals(path) && params.containsKey("rid")) {
            return new MockResponse().withWebSocketUpgrade(live.socket(params.get("uid"), params.get("rid")));
        }
        if ("/ws".equals(path)) {
            return new MockResponse().withWebSocketUpgrade(new PushSocket(params.get("uid")));
        }
        Upload stored = staticFiles.get(path);
        if (stored != null) {
            return new MockResponse().setHeader("Content-Type", stored.contentType).setBody(new Buffer().write(stored.bytes));
        }
        Route route = routes.get(path);
        if (route == null) {
            return json(404, "no such path " + path, null, null);
        }
        Call call = new Call(path, params, session);
        call.files.putAll(files);
        try {
            Object data = route.answer(call);
            if (data instanceof Upload) {
                return new MockResponse().setHeader("Content-Type", ((Upload) data).contentType).setBody(new Buffer().write(((Upload) data).bytes));
            }
            return json(0, "", data, call.session != session ? call.session : null);
        } catch (Failure failure) {
            return json(failure.errno, failure.getMessage(), failure.data, null);
        }
    }

    /** a new session for the caller; the answer sets its cookie */
    public Session newSession(Call call) {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""));
        sessions.put(session.id, session);
        call.session = session;
        return session;
    }

    private MockResponse json(int errno, String msg, Object data, Session newSession) {
        JsonObject body = new JsonObject();
        body.addProperty("errno", errno);
        body.addProperty("msg", msg);
        body.add("data", gson.toJsonTree(data == null ? new ArrayList<>() : data));
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
        if (newSession != null) {
            response.addHeader("Set-Cookie", "PHPSESSID=" + newSession.id + "; Path=/; Max-Age=2592000");
            if (newSession.uid != null) {
                response.addHeader("Set-Cookie", "uid=" + newSession.uid + "; Path=/; Max-Age=2592000");
            }
        }
        return response;
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** form fields into params, file parts (those with a filename) into files; split by the boundary of type */
    static void parseMultipart(String type, byte[] body, Map<String, String> params, Map<String, Upload> files) {
        String boundary = headerParam(type, "boundary");
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // the first delimiter has no CRLF before it when the body starts with it
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int start = pos + (body[pos] == '\r' ? delimiter.length : delimiter.length - 2);
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return; // closing delimiter
            }
            int next = indexOf(body, delimiter, start);
            int head = indexOf(body, headersEnd, start);
            if (next < 0 || head < 0 || head > next) {
                return;
            }
            String disposition = null;
            String partType = null;
            for (String line : new String(body, start, head - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                    disposition = line.substring(colon + 1);
                } else if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Type")) {
                    partType = line.substring(colon + 1).trim();
                }
            }
            String name = disposition == null ? null : headerParam(disposition, "name");
            if (name != null) {
                byte[] content = Arrays.copyOfRange(body, head + headersEnd.length, next);
                String filename = headerParam(disposition, "filename");
                if (filename == null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    files.put(name, new Upload(name, filename, partType == null ? "application/octet-stream" : partType, content));
                }
            }
            pos = next;
        }
    }

    /** the value of a `key=value` parameter of a header value (quotes removed) */
    private static String headerParam(String header, String key) {
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(key)) {
                String value = kv[1].trim();
                return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")
                        ? value.substring(1, value.length() - 1).replace("\\\"", "\"") : value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** serves bytes at path (GET baseUrl() + path) from now on; @return that URL */
    public String putFile(String path, String contentType, byte[] bytes) {
        staticFiles.put(path, new Upload(path, path.substring(path.lastIndexOf('/') + 1), contentType, bytes));
        return baseUrl() + path;
    }

    /** the bytes served at path, or null */
    public byte[] file(String path) {
        Upload file = staticFiles.get(path);
        return file == null ? null : file.bytes;
    }

    // ---- test hooks of the accounts (LoginRoutes) ----

    /** the newest SMS code sent to mobile (any purpose), or null */
    public String lastCode(String mobile) {
        return accounts.lastCode(mobile, null);
    }

    /** the SMS code kept for (mobile, purpose): login, register, password, mf_bind, mf_unbind, record; or null */
    public String lastCode(String mobile, String purpose) {
        return accounts.lastCode(mobile, purpose);
    }

    /** a phone user with a password (null: none) and, when nickname/sex/birthday are given, a complete profile; @return its uid */
    public String createUser(String mobile, String password, String nickname, int sex, String birthday) {
        return accounts.createUser(mobile, password, nickname, sex, birthday);
    }

    /** the uid of the user with that login mobile, or null */
    public String uidOfMobile(String mobile) {
        return accounts.uidOfMobile(mobile);
    }

    /** the profile of uid as /user/getMyInfoDetail answers it, or null */
    public Map<String, Object> userInfo(String uid) {
        return accounts.userInfo(uid);
    }

    /** bans uid (reason != null) or lifts the ban (null): its logins answer blockUserInfo, its sessions errno -100 */
    public void blockUser(String uid, String reason) {
        accounts.block(uid, reason);
    }

    /** the last position uid reported {lat, lng} (/user/updateLocation), or null */
    public double[] location(String uid) {
        return me.locations.get(uid);
    }

    /** uid reports its position, as the main screen does (/user/updateLocation) */
    public void setLocation(String uid, double lat, double lng) {
        me.locations.put(uid, new double[]{lat, lng});
    }

    /** the feedback notes uid sent from the settings, oldest first (content, contactWay, device, system) */
    public List<Map<String, String>> feedback(String uid) {
        return me.feedback.getOrDefault(uid, List.of());
    }

    /** uid (a second user) uploads a picture to its album, as /user/uploadPic does; @return its address */
    public String uploadPicture(String uid) {
        return (String) me.addPicture(uid, new Upload("pic", "photo.gif", "image/gif", ChatRoutes.GIF)).get("url");
    }

    /** ends the review of the avatar uid uploaded last (headPicStatus 0) */
    public void approveAvatar(String uid) {
        accounts.approveAvatar(uid);
    }

    /** sets uid's VIP level (0: none) in its profile */
    public void setVipLevel(String uid, int vipLevel) {
        accounts.setVipLevel(uid, vipLevel);
    }

    /** marks uid an account in app review (aosStatus 1 in its profile: the app runs in check mode for it) or not */
    public void setReviewAccount(String uid, boolean review) {
        accounts.user(uid).aosStatus = review ? 1 : 0;
    }

    /** fromUid liked (saw) toUid now: counted in toUid's lmNum, its new "seen me" number and its who-liked-me list */
    public void likeUser(String fromUid, String toUid) {
        seenMe.like(fromUid, toUid);
    }

    /** the phone number a JiGuang one-key token stands for (without it a number is derived from the token) */
    public void oneKeyToken(String token, String mobile) {
        accounts.oneKeyToken(token, mobile);
    }

    // ---- test hooks of the messages tab (ImRoutes) ----

    /** from (a second user) sends a text message to `to`, who must be logged in to IM in this process */
    public void sendImMessage(String from, String to, String text) {
        im.sendText(from, to, text);
    }

    /** from (a second user) sends `to` a voice message of `seconds` seconds (a WAV the backend serves), through IM as above */
    public void sendImVoiceMessage(String from, String to, int seconds) {
        VoiceMessages.send(this, from, to, seconds);
    }

    /** a system notice for uid, delivered by its next /IM/getMessageList */
    public void addNotice(String uid, String content) {
        im.addNotice(uid, content);
    }

    /** an operator's banner above the messages tab's lists (/mf/businessConfig): its picture and the page it opens */
    public void addBanner(String pic, String url) {
        im.addBanner(pic, url);
    }

    /** the intimacy between two users (/mf/message/getIntimacy, users' info) */
    public void setIntimacy(String uid, String otherUid, int intimacy) {
        im.setIntimacy(uid, otherUid, intimacy);
    }

    /** owner's remark for target, as the users' info answers it to owner */
    public void setRemark(String owner, String target, String remark) {
        im.setRemark(owner, target, remark);
    }

    /** the remark for target in the users' info owner gets (/user/addRemark) */
    public String remark(String owner, String target) {
        return (String) im.imUserInfo(owner, target).get("remark");
    }

    /** the messages delivered to uid through /mf/business/sendMsg, oldest first: from, type, message, gif, pic, audio, addTime */
    public List<Map<String, Object>> messagesTo(String uid) {
        return chat.inbox(uid);
    }

    /** an operator's activity banner in the chat screen (/mf/index/getActivities): its picture */
    public void addChatActivity(String pictureUrl) {
        chat.addActivity(pictureUrl);
    }

    /** the review rejects uid's profile (true) or passes it: a rejected user's messages answer 60003 */
    public void rejectProfileReview(String uid, boolean rejected) {
        chat.rejectReview(uid, rejected);
    }

    /** uid's coin balance (gifts are paid from it) */
    public long coins(String uid) {
        return gifts.coins(uid);
    }

    /** sets uid's coin balance */
    public void setCoins(String uid, long coins) {
        gifts.setCoins(uid, coins);
    }

    /** uid's recharge orders (/recharge/createOrder), oldest first */
    public List<String> rechargeOrders(String uid) {
        return gifts.orders(uid);
    }

    /** the payment of a recharge order went through: its user's coins grow by 100 a yuan */
    public void markOrderPaid(String payOrderNum) {
        gifts.markPaid(payOrderNum);
    }

    /**
     * a push through the JPush service to uid's device (its alias): title, content and the app's extras (PushMessage:
     * type, fid, logId ...); @return whether the device here has that alias
     */
    public boolean pushNotice(String uid, String title, String content, Map<String, Object> extras) {
        return WebRoutes.push(this, uid, title, content, extras);
    }

    /** from calls `to` (a 1-on-1 video call waiting to be answered) and the call's push goes to `to`; @return the call's logId */
    public int pushCall(String from, String to) {
        return WebRoutes.pushCall(this, from, to);
    }

    /** from (a second user) gives count of giftId to `to`, paid from its coins, as the app's send does */
    public void sendGift(String from, String to, String giftId, int count) {
        gifts.give(accounts.user(from), to, giftId, count);
    }

    /** whether uid has passed the real-name check: one who has not gets 60003 from creating or applying to a family */
    public void setRealNameVerified(String uid, boolean verified) {
        if (verified) {
            families.notVerified.remove(uid);
        } else {
            families.notVerified.add(uid);
        }
    }

    /** an operator's banner on the family square (/room/familyConfig): its picture and the page it opens */
    public void addFamilyBanner(String pic, String url) {
        families.banners.add(new LinkedHashMap<>(Map.of("pic", pic, "url", url, "type", "1")));
    }

    /** owner (a second user) creates a family named name; its id */
    public String createFamily(String owner, String name) {
        return families.create(owner, name);
    }

    /** uid joins family fid as a member, as a passed application does */
    public void joinFamily(String uid, String fid) {
        families.join(uid, fid);
    }

    /** uid (a second user) applies to family fid with a reason */
    public void applyToFamily(String uid, String fid, String reason) {
        families.applyAs(uid, fid, reason);
    }

    /** from (a second user) says text in the room of family fid, as /mf/chatRoom/sendMsg does */
    public void sendRoomMessage(String from, String fid, String text) {
        families.deliver(from, families.family(fid), "TxtMsg", text, "");
    }

    /** the messages said in the room of family fid, oldest first: from, type, message, atUid (the mentioned member) */
    public List<Map<String, Object>> roomMessages(String fid) {
        return families.family(fid).messages;
    }

    /** the id of the family uid is a member of, or null */
    public String familyOf(String uid) {
        FamilyRoutes.Family family = families.familyOf(uid);
        return family == null ? null : family.fid;
    }

    /** the ids of the families that invited uid and wait for its answer */
    public java.util.Set<String> familyInvites(String uid) {
        return families.invites.getOrDefault(uid, java.util.Set.of());
    }

    /** uid (a second user) goes live: its room (rid = uid) is listed as playing */
    public void startLive(String uid) {
        live.startLive(uid);
    }

    /** the anchor of room rid kicks uid out of the room */
    public void kickFromLive(String rid, String uid) {
        live.kick(rid, uid);
    }

    /** the anchor of room rid sets uid as an admin of the room */
    public void setLiveAdmin(String rid, String uid) {
        live.setAdmin(rid, uid, true);
    }

    /** the anchor of room rid bans uid from chatting in the room */
    public void banFromLive(String rid, String uid) {
        live.ban(rid, rid, uid, true);
    }

    /** the server broadcasts msg to room rid (onBroadCast, shown as the room's notice) */
    public void broadcastToLive(String rid, String msg) {
        live.broadcast(rid, msg);
    }

    /** uid puts a treasure box with its opening command in room rid (onNewBox) */
    public void newLiveBox(String rid, String uid, String command) {
        live.newBox(rid, uid, command);
    }

    /** the chat lines sent in room rid ("uid: text"), oldest first */
    public List<String> liveChat(String rid) {
        return live.room(rid).chat;
    }

    /** from follows to, as /user/attention does */
    public void follow(String from, String to) {
        follows.follow(from, to);
    }

    /** uid's intro video: the address its friends list row and profile give */
    public void setIntroVideo(String uid, String url) {
        friends.setVideo(uid, url);
    }

    /** whether from follows to */
    public boolean follows(String from, String to) {
        return follows.follows(from, to);
    }

    /** uid's price per minute of a video and of a voice call (what the man who talks with her pays; 0: free) */
    public void setCallPrice(String uid, long video, long voice) {
        calls.setPrice(uid, video, voice);
    }

    /** from (a second user) calls `to` (type 0 video, 1 voice) as the app's requestCall does; @return the call's logId (0: refused) */
    public int callUser(String from, String to, int type) {
        return calls.request(from, to, type, "");
    }

    /** uid (a second user) answers the call ringing for it */
    public void acceptCall(String uid) {
        calls.accept(uid);
    }

    /** uid (a second user) refuses the call ringing for it */
    public void refuseCall(String uid) {
        calls.refuse(uid, null);
    }

    /** uid (a second user) cancels the call it placed before it was answered */
    public void cancelCall(String uid) {
        calls.cancel(uid, null);
    }

    /** uid (a second user) hangs up its running call */
    public void hangUp(String uid) {
        calls.stop(uid, null);
    }

    /** the state of the call logId: RINGING, RUNNING, ENDED, or null for no such call */
    public String callState(int logId) {
        CallRoutes.CallLog log = calls.log(logId);
        return log == null ? null : log.state.name();
    }

    /** the logId of the call uid is in (ringing or running), or 0 */
    public int currentCall(String uid) {
        CallRoutes.CallLog log = calls.current(uid);
        return log == null ? 0 : log.logId;
    }

    /** a setting uid set with /mf/user/setConfig, or null */
    public String userConfig(String uid, String type) {
        return im.config(uid, type);
    }

    // ---- test hooks of moments, voice introductions and love stories (MomentRoutes) ----

    /** uid has an avatar (a served picture, review passed), as publishing a moment asks of a man */
    public void giveAvatar(String uid) {
        LoginRoutes.User user = accounts.user(uid);
        user.headPic = putFile("/static/avatar/" + uid + ".gif", "image/gif", ChatRoutes.GIF);
        user.headPicStatus = 0;
    }

    /** uid (a second user) publishes a text moment; @return its id */
    public long publishMoment(String uid, String content) {
        return moments.publish(uid, content);
    }

    /** uid (a second user) publishes a video moment (an address the UGC upload gave, a cover); @return its id */
    public long publishVideoMoment(String uid, String content) {
        return moments.publishVideo(uid, content);
    }

    /** the users who like a moment */
    public java.util.Set<String> likersOf(long momentId) {
        return moments.likesOf(momentId);
    }

    /** the comments on a moment, oldest first: uid, content (replies too) */
    public List<String> commentsOn(long momentId) {
        return moments.commentsOn(momentId);
    }

    /** uid's voice introduction (audioUrl, audioLength, audioStatus), or null */
    public Map<String, Object> voiceIntro(String uid) {
        return moments.voices.get(uid);
    }

    /** the love stories uid submitted: lover, content, pictures */
    public List<Map<String, Object>> storiesOf(String uid) {
        return moments.stories.getOrDefault(uid, List.of());
    }

    /** an operator's love-story banner (type 5), the first above the messages tab's lists, which opens the story list */
    public void addStoryBanner(String pic) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("pic", pic);
        banner.put("url", "");
        banner.put("type", "5");
        im.banners.add(0, banner);
    }

    static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }

    /** sends a push message {"cmd": cmd, "errno": "0", "data": data} to every open socket of uid */
    public int push(String uid, String cmd, Object data) {
        return push(uid, cmd, 0, "", data);
    }

    /** sends a push message {"cmd": cmd, "errno": errno, "msg": msg, "data": data} to every open socket of uid */
    int push(String uid, String cmd, int errno, String msg, Object data) {
        JsonObject message = new JsonObject();
        message.addProperty("cmd", cmd);
        message.addProperty("errno", String.valueOf(errno));
        message.addProperty("msg", msg);
        message.add("data", gson.toJsonTree(data));
        int sent = 0;
        for (WebSocket socket : sockets.getOrDefault(uid, new ArrayList<>())) {
            if (socket.send(message.toString())) {
                sent++;
            }
        }
        return sent;
    }

    /** uids with an open push socket */
    public List<String> connectedUsers() {
        List<String> uids = new ArrayList<>();
        sockets.forEach((uid, list) -> {
            if (!list.isEmpty()) {
                uids.add(uid);
            }
        });
        return uids;
    }

    private class PushSocket extends WebSocketListener {
        private final String uid;

        PushSocket(String uid) {
            this.uid = uid == null ? "" : uid;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(webSocket);
            calls.onConnect(uid);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message = gson.fromJson(text, JsonObject.class);
            if (message != null && message.has("cmd") && "ping".equals(message.get("cmd").getAsString())) {
                webSocket.send("{\"cmd\":\"pong\",\"errno\":\"0\"}");
            } else if (message != null && message.has("cmd")) {
                calls.onMessage(uid, message.get("cmd").getAsString(),
                        message.has("data") && message.get("data").isJsonObject() ? message.getAsJsonObject("data") : null);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            sockets.getOrDefault(uid, new ArrayList<>()).remove(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.getOrDefault(uid, new ArrayList<>()).remove(webSocket);
        }
    }
}
