/*
 * Part of the app backend's stand-in (see AppBackend): the paths the main screen (ChatMainActivity) calls at its
 * start besides the config and "my info": the task rewards of the reward envelope (/mf/getRewards, as RewardShowBean:
 * a user with a complete profile has the new-user task reward until it is taken: /mf/goRewards {taskId} credits the
 * task's coins, the config's taskCoin, and answers RewardResultBean, the new balance), the SenseTime model download (/effect/senseTime, as
 * SenseModel: a stand-in model file served here), the friends tab's list (/mf/businessList, FriendsUserBean rows:
 * the other users with a complete profile, of the other sex, in the age range, with an intro video (FriendsRoutes)
 * when datingVideo is 1, 20 a page, in the order its tab names: 活跃 the last active (AppBackend.lastActive, else registered) first,
 * 附近 the nearest to the caller's reported position first (MeRoutes), 新人 the newest first; signed out,
 * /mf/visitorBusinessList lists the users of either sex), the heart / greet
 * recommendation of the pop-up queue (/mf/heartRecommend, /mf/greetRecommend: up to 6 such users) and the
 * auto-call timer's report (/mf/autoCallReport: kept as the user's last report time). Users come from LoginRoutes.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class MainRoutes {
    static final int PAGE_SIZE = 20, RECOMMENDED = 6;
    static final String NEW_USER_TASK = "1";
    /** the friends tab's pages (the config's businessTabs) */
    static final int ACTIVE_TAB = 1, NEARBY_TAB = 2, NEW_TAB = 3;
    /** the coins of a task's reward (served as the config's taskCoin) */
    static final int TASK_COINS = 35;
    static final String SENSE_MODEL_PATH = "/static/sense/SenseME_model.zip";

    private final AppBackend backend;
    /** uid -> time (ms) of its last auto-call report */
    final Map<String, Long> autoCallReports = new ConcurrentHashMap<>();
    /** uid -> the tasks whose reward it took */
    private final Map<String, Set<String>> takenTasks = new ConcurrentHashMap<>();

    private MainRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        MainRoutes m = new MainRoutes(backend);
        backend.route("/mf/getRewards", m::rewards);
        backend.route("/mf/goRewards", m::takeRewards);
        backend.route("/effect/senseTime", call -> {
            if (backend.file(SENSE_MODEL_PATH) == null) {
                backend.putFile(SENSE_MODEL_PATH, "application/zip", "SenseME model stand-in".getBytes(StandardCharsets.UTF_8));
            }
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("url", backend.baseUrl() + SENSE_MODEL_PATH);
            return model;
        });
        backend.route("/mf/businessList", m::businessList);
        backend.route("/mf/visitorBusinessList", m::businessList);
        backend.route("/mf/heartRecommend", m::recommend);
        backend.route("/mf/greetRecommend", m::recommend);
        backend.route("/mf/autoCallReport", call -> {
            m.autoCallReports.put(backend.accounts.currentUid(call), System.currentTimeMillis());
            return null;
        });
    }

    /** the rewards waiting for the caller (taskId 0: all, else that task's) */
    private Object rewards(AppBackend.Call call) {
        Map<String, Object> me = backend.userInfo(backend.accounts.currentUid(call));
        String taskId = call.params.getOrDefault("taskId", "0");
        List<Map<String, Object>> list = new ArrayList<>();
        if (Boolean.TRUE.equals(me.get("updateInfo")) && ("0".equals(taskId) || NEW_USER_TASK.equals(taskId))
                && !taken(backend.accounts.currentUid(call)).contains(NEW_USER_TASK)) {
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("taskId", NEW_USER_TASK);
            reward.put("name", "完善资料");
            list.add(reward);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("taskIds", list.isEmpty() ? "" : NEW_USER_TASK);
        data.put("list", list);
        return data;
    }

    /** credits the coins of each task in taskId (ids joined by commas) that waits for the caller */
    private Object takeRewards(AppBackend.Call call) {
        String uid = backend.accounts.currentUid(call);
        Map<String, Object> me = backend.userInfo(uid);
        for (String task : call.params.getOrDefault("taskId", "").split(",")) {
            if (NEW_USER_TASK.equals(task.trim()) && Boolean.TRUE.equals(me.get("updateInfo")) && taken(uid).add(NEW_USER_TASK)) {
                backend.gifts.setCoins(uid, backend.gifts.coins(uid) + TASK_COINS);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("mf_coin", String.valueOf(backend.gifts.coins(uid)));
        result.put("mf_income", "0");
        return result;
    }

    private Set<String> taken(String uid) {
        return takenTasks.computeIfAbsent(uid, u -> ConcurrentHashMap.newKeySet());
    }

    private Object businessList(AppBackend.Call call) {
        int page = Math.max(1, number(call.params.get("page"), 1));
        int minAge = number(call.params.get("minAge"), 0);
        int maxAge = number(call.params.get("maxAge"), 0);
        String me = call.path.equals("/mf/visitorBusinessList") ? null : backend.accounts.currentUid(call);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : others(me)) {
            int age = (Integer) user.get("age");
            boolean videoOnly = "1".equals(call.params.get("datingVideo"));
            if (age >= minAge && (maxAge <= 0 || age <= maxAge) && (!videoOnly || !"".equals(user.get("video")))) {
                rows.add(user);
            }
        }
        int tab = number(call.params.get("tab"), NEW_TAB);
        if (tab == ACTIVE_TAB) {
            rows.sort(Comparator.comparingLong(row -> -lastActive((String) row.get("uid"))));
        } else if (tab == NEARBY_TAB) {
            rows.sort(Comparator.comparingDouble(row -> distance(me, (String) row.get("uid"))));
        }
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    /** the time of uid's last request, or of its registration */
    private long lastActive(String uid) {
        return backend.lastActive.getOrDefault(uid, backend.accounts.user(uid).registeredAt);
    }

    /** km between the positions two users reported, or MAX_VALUE when either has none */
    private double distance(String uid, String other) {
        double[] a = uid == null ? null : backend.location(uid), b = backend.location(other);
        if (a == null || b == null) {
            return Double.MAX_VALUE;
        }
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private Object recommend(AppBackend.Call call) {
        List<Map<String, Object>> rows = others(backend.accounts.currentUid(call));
        return new ArrayList<>(rows.subList(0, Math.min(rows.size(), RECOMMENDED)));
    }

    /** the other users with a complete profile, of the other sex than the caller's (any, signed out), as FriendsUserBean rows */
    private List<Map<String, Object>> others(String me) {
        Object mySex = me == null ? null : backend.userInfo(me).get("sex");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<String> uids = backend.accounts.uids();
        java.util.Collections.reverse(uids); // the newest first
        for (String uid : uids) {
            Map<String, Object> info = backend.userInfo(uid);
            if (uid.equals(me) || !Boolean.TRUE.equals(info.get("updateInfo")) || info.get("sex").equals(mySex)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", uid);
            row.put("nickname", info.get("nickname"));
            row.put("headPic", info.get("headPic"));
            row.put("sex", info.get("sex"));
            row.put("age", info.get("age"));
            row.put("signature", info.get("signature"));
            row.put("city", "");
            double km = distance(me, uid);
            row.put("distance", km == Double.MAX_VALUE ? "" : String.format(java.util.Locale.ROOT, "%.1fkm", km));
            row.put("audioUrl", "");
            row.put("remark", "");
            row.put("job", "");
            row.put("video", backend.friends.video(uid));
            row.put("gallery", List.of());
            rows.add(row);
        }
        return rows;
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
