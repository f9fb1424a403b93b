/*
 * Part of the app backend's stand-in (see AppBackend): the paths the main screen (ChatMainActivity) calls at its
 * start besides the config and "my info": the task rewards of the reward envelope (/mf/getRewards, as RewardShowBean:
 * a user with a complete profile has the new-user task reward), the SenseTime model download (/effect/senseTime, as
 * SenseModel: a stand-in model file served here), the friends tab's list (/mf/businessList, FriendsUserBean rows:
 * the other users with a complete profile, of the other sex, in the age range, with an intro video (FriendsRoutes)
 * when datingVideo is 1, the newest first, 20 a page), the heart / greet
 * recommendation of the pop-up queue (/mf/heartRecommend, /mf/greetRecommend: up to 6 such users) and the
 * auto-call timer's report (/mf/autoCallReport: kept as the user's last report time). Users come from LoginRoutes.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MainRoutes {
    static final int PAGE_SIZE = 20, RECOMMENDED = 6;
    static final String NEW_USER_TASK = "1";
    static final String SENSE_MODEL_PATH = "/static/sense/SenseME_model.zip";

    private final AppBackend backend;
    /** uid -> time (ms) of its last auto-call report */
    final Map<String, Long> autoCallReports = new ConcurrentHashMap<>();

    private MainRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        MainRoutes m = new MainRoutes(backend);
        backend.route("/mf/getRewards", m::rewards);
        backend.route("/effect/senseTime", call -> {
            if (backend.file(SENSE_MODEL_PATH) == null) {
                backend.putFile(SENSE_MODEL_PATH, "application/zip", "SenseME model stand-in".getBytes(StandardCharsets.UTF_8));
            }
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("url", backend.baseUrl() + SENSE_MODEL_PATH);
            return model;
        });
        backend.route("/mf/businessList", m::businessList);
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
        if (Boolean.TRUE.equals(me.get("updateInfo")) && ("0".equals(taskId) || NEW_USER_TASK.equals(taskId))) {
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

    private Object businessList(AppBackend.Call call) {
        int page = Math.max(1, number(call.params.get("page"), 1));
        int minAge = number(call.params.get("minAge"), 0);
        int maxAge = number(call.params.get("maxAge"), 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : others(call)) {
            int age = (Integer) user.get("age");
            boolean videoOnly = "1".equals(call.params.get("datingVideo"));
            if (age >= minAge && (maxAge <= 0 || age <= maxAge) && (!videoOnly || !"".equals(user.get("video")))) {
                rows.add(user);
            }
        }
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private Object recommend(AppBackend.Call call) {
        List<Map<String, Object>> rows = others(call);
        return new ArrayList<>(rows.subList(0, Math.min(rows.size(), RECOMMENDED)));
    }

    /** the other users with a complete profile, of the other sex than the caller's, as FriendsUserBean rows */
    private List<Map<String, Object>> others(AppBackend.Call call) {
        String me = backend.accounts.currentUid(call);
        Object mySex = backend.userInfo(me).get("sex");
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
            row.put("distance", "");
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
