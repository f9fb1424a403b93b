/*
 * Part of the app backend's stand-in (see AppBackend): the dating tab (video dating). Whether the main screen shows
 * the dating tab is the operator's setting tabShown (served as hideDatingTab in /app/getIndexConfig; test hook).
 * A user opens or closes her video dating with /mf/datingSwitch (type 1/0; hook openDating); /mf/datingInfo answers
 * VideoDateStatusBean {status}. /mf/datingList (visitors: /mf/visitorDatingList) answers VideoDateBean rows
 * {uid, nickname, avatar, video, video_fee, remark}: the users with dating open, of the other sex than the caller
 * (visitors see women), in the order they opened it, within minAge..maxAge, 20 a page; type=1 asks for real-person
 * verified users (none is here); tab 2 ("同省") lists those whose province is the caller's, and the stand-in's
 * users have no province, so it is empty. Charge settings come by /user/editUserInfo {key, value} (video_fee, voice_fee,
 * video_auth ...), kept per user: a user's one price, which the cards show, calls charge and the profile and chat info
 * serve (CallRoutes); /mf/getDatingConfig answers VideoDateSettingBean with the video_fee (no intro video is kept).
 * /mf/videoMatch {sessionId, action start|stop} puts the caller into or out of the speed-dating queue; a start finding a
 * user of the other sex waiting pairs the two instead: both leave the queue and get onVideoMatch (OnVideoMatchResult
 * {type 0, uid: the other, source "videoMatch", matchId}), and the man calls the woman (video) through CallRoutes, so
 * she gets requestCall as any call. The man of a test has no socket: the hook videoMatch acts for him.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.AppBackend.Call;

public final class DatingRoutes {
    static final int PAGE_SIZE = 20;

    private final AppBackend backend;
    /** the operator shows the dating tab (test hook) */
    public volatile boolean tabShown;
    /** uids with video dating open, in the order they opened it */
    private final List<String> open = new CopyOnWriteArrayList<>();
    /** uid -> charge setting key (video_fee ...) -> value */
    private final Map<String, Map<String, String>> charges = new ConcurrentHashMap<>();
    /** uid -> speed-dating session id, while in the queue */
    private final Map<String, String> queue = new ConcurrentHashMap<>();

    private DatingRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        DatingRoutes d = new DatingRoutes(backend);
        backend.dating = d;
        backend.route("/mf/datingList", call -> d.list(call, backend.accounts.currentUid(call)));
        backend.route("/mf/visitorDatingList", call -> d.list(call, null));
        backend.route("/mf/datingSwitch", call -> {
            d.setOpen(backend.accounts.currentUid(call), "1".equals(call.params.get("type")));
            return null;
        });
        backend.route("/mf/datingInfo", call -> Map.of("status", d.open.contains(backend.accounts.currentUid(call)) ? 1 : 0));
        backend.route("/user/editUserInfo", call -> {
            String key = call.params.get("key");
            if (key == null || call.params.get("value") == null) {
                throw new AppBackend.Failure(1, "参数错误");
            }
            d.setCharge(backend.accounts.currentUid(call), key, call.params.get("value"));
            return null;
        });
        backend.route("/mf/getDatingConfig", call -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("video_url", "");
            config.put("img_url", "");
            config.put("status", 0);
            config.put("rpImg", "");
            config.put("video_fee", d.videoFee(backend.accounts.currentUid(call)));
            return config;
        });
        backend.route("/mf/videoMatch", call -> {
            String uid = backend.accounts.currentUid(call);
            Map<String, Object> answer = new LinkedHashMap<>();
            if ("start".equals(call.params.get("action"))) {
                answer.put("sessionId", d.videoMatch(uid));
                answer.put("action", "start");
            } else {
                answer.put("sessionId", d.queue.remove(uid));
                answer.put("action", "stop");
            }
            return answer;
        });
    }

    /** uid opens (true) or closes its video dating */
    public void setOpen(String uid, boolean on) {
        open.remove(uid);
        if (on) {
            open.add(uid);
        }
    }

    /** a charge setting uid set with /user/editUserInfo (video_fee ...), or null */
    public String charge(String uid, String key) {
        Map<String, String> settings = charges.get(uid);
        return settings == null ? null : settings.get(key);
    }

    void setCharge(String uid, String key, String value) {
        charges.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).put(key, value);
    }

    /** uid's price per minute under a charge key (video_fee, voice_fee; 0: free) */
    long fee(String uid, String key) {
        String fee = charge(uid, key);
        return fee == null ? 0 : (long) Double.parseDouble(fee);
    }

    /** uid starts speed dating (as its /mf/videoMatch start): paired with a waiting user of the other sex, else queued; @return the session id */
    public synchronized String videoMatch(String uid) {
        LoginRoutes.User me = backend.accounts.user(uid);
        for (String other : queue.keySet()) {
            LoginRoutes.User user = backend.accounts.user(other);
            if (me != null && user != null && user.sex != me.sex) {
                String session = queue.remove(other);
                for (String[] side : new String[][]{{uid, other}, {other, uid}}) {
                    Map<String, Object> match = new LinkedHashMap<>();
                    match.put("type", 0);
                    match.put("uid", side[1]);
                    match.put("source", "videoMatch");
                    match.put("matchId", session);
                    backend.push(side[0], "onVideoMatch", 0, "", match);
                }
                backend.calls.request(me.sex == 1 ? uid : other, me.sex == 1 ? other : uid, 0, "videoMatch");
                return session;
            }
        }
        queue.putIfAbsent(uid, UUID.randomUUID().toString());
        return queue.get(uid);
    }

    /** whether uid waits in the speed-dating queue */
    public boolean inQueue(String uid) {
        return queue.containsKey(uid);
    }

    private int videoFee(String uid) {
        return (int) fee(uid, "video_fee");
    }

    private Object list(Call call, String uid) {
        Map<String, Object> me = uid == null ? null : backend.userInfo(uid);
        int sex = me == null ? 1 : ((Number) me.get("sex")).intValue();
        int page = Math.max(1, intParam(call, "page", 1));
        int minAge = intParam(call, "minAge", 0), maxAge = intParam(call, "maxAge", 200);
        List<Map<String, Object>> rows = new ArrayList<>();
        if ("1".equals(call.params.get("type")) || "2".equals(call.params.get("tab"))) {
            return rows;
        }
        for (String other : open) {
            Map<String, Object> info = backend.userInfo(other);
            int age = info == null ? 0 : ((Number) info.get("age")).intValue();
            if (info == null || other.equals(uid) || ((Number) info.get("sex")).intValue() == sex
                    || (age > 0 && (age < minAge || age > maxAge))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", other);
            row.put("nickname", info.get("nickname"));
            row.put("avatar", info.get("headPic"));
            row.put("video", "");
            row.put("video_fee", videoFee(other));
            row.put("remark", uid == null ? "" : backend.remark(uid, other));
            rows.add(row);
        }
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static int intParam(Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.params.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
