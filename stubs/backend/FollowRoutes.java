/*
 * Part of the app backend's stand-in (see AppBackend): who follows whom (/user/attention, /user/removeAttention) and the
 * following / fans lists (/user/getRelation: type 1 following, 2 fans; attentionType 2 only mutual follows), newest
 * first, for the caller or for targetUid.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


final class FollowRoutes {
    static final int PAGE_SIZE = 20;

    private final AppBackend backend;
    /** follower uid -> followed uid -> when (seconds) */
    private final Map<String, Map<String, Long>> following = new ConcurrentHashMap<>();

    private FollowRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        FollowRoutes follows = new FollowRoutes(backend);
        backend.follows = follows;
        backend.route("/user/attention", call -> {
            String target = call.params.get("attentionUid");
            backend.accounts.existing(target);
            follows.follow(backend.accounts.current(call).uid, target);
            return null;
        });
        backend.route("/user/removeAttention", call -> {
            follows.unfollow(backend.accounts.current(call).uid, call.params.get("removeAttentionUid"));
            return null;
        });
        backend.route("/user/getRelation", call -> {
            String viewer = backend.accounts.current(call).uid;
            String owner = call.params.getOrDefault("targetUid", viewer);
            boolean fans = "2".equals(call.params.get("type"));
            boolean mutualOnly = "2".equals(call.params.get("attentionType"));
            int page = Math.max(1, Integer.parseInt(call.params.getOrDefault("page", "1")));
            List<Map.Entry<String, Long>> entries = new ArrayList<>((fans ? follows.fansOf(owner) : follows.following(owner)).entrySet());
            entries.removeIf(e -> mutualOnly && !(follows.follows(owner, e.getKey()) && follows.follows(e.getKey(), owner)));
            entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Long> entry : entries.subList(Math.min((page - 1) * PAGE_SIZE, entries.size()),
                    Math.min(page * PAGE_SIZE, entries.size()))) {
                LoginRoutes.User user = backend.accounts.user(entry.getKey());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", user.uid);
                row.put("nickname", user.nickname);
                row.put("headPic", user.headPic);
                row.put("sex", user.sex);
                row.put("signature", user.signature);
                row.put("level", "1");
                row.put("addTime", String.valueOf(entry.getValue()));
                row.put("isAttention", follows.follows(viewer, user.uid));
                list.add(row);
            }
            return list;
        });
    }

    void follow(String from, String to) {
        following.computeIfAbsent(from, k -> new ConcurrentHashMap<>()).putIfAbsent(to, System.currentTimeMillis() / 1000);
    }

    void unfollow(String from, String to) {
        following.getOrDefault(from, new ConcurrentHashMap<>()).remove(to);
    }

    boolean follows(String from, String to) {
        return following.getOrDefault(from, Map.of()).containsKey(to);
    }

    Map<String, Long> following(String uid) {
        return new LinkedHashMap<>(following.getOrDefault(uid, Map.of()));
    }

    Map<String, Long> fansOf(String uid) {
        Map<String, Long> fans = new LinkedHashMap<>();
        following.forEach((follower, followed) -> {
            Long when = followed.get(uid);
            if (when != null) {
                fans.put(follower, when);
            }
        });
        return fans;
    }
}
