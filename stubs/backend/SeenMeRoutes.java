/*
 * Part of the app backend's stand-in (see AppBackend): who liked ("saw") whom, for the "who saw me" page of the
 * messages tab (WhoSeenMeFragment, MessageViewModel) and the me tab's WhoLikeMeActivity. Likes are kept in memory
 * (test hook AppBackend.likeUser). /mf/getUnreadMsgNum answers SeenMeBean {num}: the caller's likes not viewed yet.
 * /mf/likeMeUserIdList (UserApi.getWhoLikeMe) and /mf/likeList (UserRepository.getWhoLikeMe) answer
 * WhoLikeMeResponse {total, list}: rows shaped as WhoLikeMeData, newest first, 20 a page, only for a VIP caller
 * (vipLevel > 0 in its profile), whose page 1 views them all (isRead tells the state before); others get the total.
 * The profile's lmNum (LoginRoutes) is the number of likes of that user.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class SeenMeRoutes {
    static final int PAGE_SIZE = 20;

    /** from liked to at time (ms); read once to has viewed it */
    static final class Like {
        final int id;
        final String from, to;
        final long time;
        volatile boolean read;

        Like(int id, String from, String to, long time) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    private final AppBackend backend;
    private final List<Like> likes = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private SeenMeRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        SeenMeRoutes seenMe = new SeenMeRoutes(backend);
        backend.seenMe = seenMe;
        backend.route("/mf/getUnreadMsgNum", seenMe::unreadNum);
        backend.route("/mf/likeMeUserIdList", seenMe::likeMeList);
        backend.route("/mf/likeList", seenMe::likeMeList);
    }

    void like(String fromUid, String toUid) {
        likes.add(new Like(nextId.getAndIncrement(), fromUid, toUid, System.currentTimeMillis()));
    }

    /** the likes of uid, newest first */
    List<Like> likesOf(String uid) {
        List<Like> list = new ArrayList<>();
        for (Like like : likes) {
            if (like.to.equals(uid)) {
                list.add(0, like);
            }
        }
        return list;
    }

    private Object unreadNum(AppBackend.Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("num", likesOf(caller(call)).stream().filter(like -> !like.read).count());
        return data;
    }

    private Object likeMeList(AppBackend.Call call) {
        String uid = caller(call);
        List<Like> all = likesOf(uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        List<Map<String, Object>> rows = new ArrayList<>();
        Object vipLevel = backend.userInfo(uid).get("vipLevel");
        if (vipLevel instanceof Integer && (Integer) vipLevel > 0) {
            int page = Math.max(1, parseInt(call.params.get("page")));
            for (Like like : all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE))) {
                rows.add(row(like));
            }
            if (page == 1) {
                all.forEach(like -> like.read = true);
            }
        }
        data.put("list", rows);
        return data;
    }

    private Map<String, Object> row(Like like) {
        Map<String, Object> info = backend.userInfo(like.from);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(like.id));
        row.put("uid", like.from);
        row.put("nickname", info == null ? "" : info.get("nickname"));
        row.put("headPic", info == null ? "" : info.get("headPic"));
        row.put("sex", info == null ? "0" : String.valueOf(info.get("sex")));
        row.put("age", info == null ? "0" : String.valueOf(info.get("age")));
        row.put("job", "");
        row.put("time", new SimpleDateFormat("HH:mm").format(new Date(like.time)));
        row.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(like.time)));
        row.put("isRead", like.read);
        row.put("isManualGreet", 0);
        row.put("realPerson", false);
        return row;
    }

    /** the logged-in caller's uid */
    private String caller(AppBackend.Call call) {
        String uid = call.session == null ? null : call.session.uid;
        if (uid == null || backend.userInfo(uid) == null) {
            throw new AppBackend.Failure(LoginRoutes.NOT_LOGGED_IN, "请先登录");
        }
        return uid;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
