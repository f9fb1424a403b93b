/*
 * Part of the app backend's stand-in (see AppBackend): the chat-room rankings of
 * com.lormedex.calridex.user.api.UserApi.getRichCharmRank / getLoveRank (/room/appRoomRank with roomId,
 * name = rich | charm | intimacy, type = day | week | all). Ranks are summed from the gifts given in each
 * room (kept in memory, see sendGift): the giver earns rich points, the receiver charm points, and the two
 * together intimacy points, counted since today's midnight (day), this Monday (week) or ever (all).
 * Rows are shaped as RichCharmRankListBean / LoveRankListBean (couple: man first), with myRank for the caller.
 * The goddess / rich rankings (UserApi.getRankData, /user/getUserParams) sum every gift (1-on-1 gifts too, see
 * GiftRoutes): richRank by giver, goddessRank by receiver, each as RankBean {last (today), week, all} of RankUserBean.
 * A live room's contribution rank (LiveRoomApi.getFansRankList, /room/getRoomRankList?rid&type&page&limit): the givers
 * of the gifts in that room (a live room's id is its anchor's uid) by coins, as UserWealthBean rows {uid, nickname,
 * headPic, wealthLevel, cost}. The in-room hot rank (LiveRoomApi.getUserInfo, /room/getHotRankInfo?mid): the live
 * rooms by the coins given in them today, as RankInfoBean {rank (of mid's room, 0 if not live), hotRank: AnchorBean}.
 */
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RankRoutes {
    static final String APP_ROOM_RANK = "/room/appRoomRank";
    static final int FAILED = 1;

    private static final Map<AppBackend, RankRoutes> RUNNING = new ConcurrentHashMap<>();

    /** a gift given in a room: from -> to, worth coins, at time (ms) */
    record Gift(String roomId, String from, String to, int coins, long time) {
    }

    private final AppBackend backend;
    private final List<Gift> gifts = new CopyOnWriteArrayList<>();

    private RankRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        RankRoutes ranks = new RankRoutes(backend);
        RUNNING.put(backend, ranks);
        backend.route(APP_ROOM_RANK, ranks::roomRank);
        backend.route("/room/getRoomRankList", ranks::liveRoomRank);
        backend.route("/room/getHotRankInfo", ranks::hotRank);
        backend.route("/user/getUserParams", call -> Map.of("richRank", ranks.userRank(true), "goddessRank", ranks.userRank(false)));
    }

    /** the rankings of that backend (to record gifts) */
    public static RankRoutes of(AppBackend backend) {
        return RUNNING.get(backend);
    }

    /** records a gift given in roomId now: counts for the rich, charm and intimacy ranks */
    public void sendGift(String roomId, String fromUid, String toUid, int coins) {
        gifts.add(new Gift(roomId, fromUid, toUid, coins, System.currentTimeMillis()));
    }

    /** the gifts given, oldest first */
    List<Gift> gifts() {
        return gifts;
    }

    /** the coins of the gifts toUid received in roomId (test hook) */
    public int received(String roomId, String toUid) {
        return gifts.stream().filter(g -> g.roomId().equals(roomId) && g.to().equals(toUid)).mapToInt(Gift::coins).sum();
    }

    private Object roomRank(AppBackend.Call call) {
        String roomId = call.params.get("roomId");
        String name = call.params.get("name");
        if (roomId == null || roomId.isEmpty()) {
            throw new AppBackend.Failure(FAILED, "房间不存在");
        }
        if (!List.of("rich", "charm", "intimacy").contains(name)) {
            throw new AppBackend.Failure(FAILED, "没有这个榜单");
        }
        long since = since(call.params.get("type"));
        String me = call.session == null ? null : call.session.uid;
        // key (uid, or "man|woman" for a couple) -> score
        Map<String, Integer> scores = new LinkedHashMap<>();
        for (Gift gift : gifts) {
            if (!roomId.equals(gift.roomId()) || gift.time() < since) {
                continue;
            }
            if ("rich".equals(name)) {
                scores.merge(gift.from(), gift.coins(), Integer::sum);
            } else if ("charm".equals(name)) {
                scores.merge(gift.to(), gift.coins(), Integer::sum);
            } else if (!gift.from().equals(gift.to())) {
                scores.merge(couple(gift.from(), gift.to()), gift.coins(), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = byScore(scores);
        List<Map<String, Object>> list = new ArrayList<>();
        int myRank = 0;
        for (int i = 0; i < ranked.size(); i++) {
            String key = ranked.get(i).getKey();
            Map<String, Object> row = new LinkedHashMap<>();
            if ("intimacy".equals(name)) {
                String[] pair = key.split("\\|");
                row.put("rank", i + 1);
                row.put("couple", List.of(user(pair[0]), user(pair[1])));
                if (pair[0].equals(me) || pair[1].equals(me)) {
                    myRank = myRank == 0 ? i + 1 : myRank;
                }
            } else {
                row.putAll(user(key));
                row.put("rank", i + 1);
                if (key.equals(me)) {
                    myRank = i + 1;
                }
            }
            row.put("score", ranked.get(i).getValue());
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("myRank", myRank);
        return data;
    }

    /** the givers of the gifts in a live room since the period's start, by coins, one page (UserWealthBean) */
    private List<Object> liveRoomRank(AppBackend.Call call) {
        String rid = call.params.getOrDefault("rid", "");
        long since = since(call.params.get("type"));
        int page = Integer.parseInt(call.params.getOrDefault("page", "0"));
        int limit = Integer.parseInt(call.params.getOrDefault("limit", "10"));
        Map<String, Integer> scores = new LinkedHashMap<>();
        for (Gift gift : gifts) {
            if (rid.equals(gift.roomId()) && gift.time() >= since) {
                scores.merge(gift.from(), gift.coins(), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = byScore(scores);
        List<Object> rows = new ArrayList<>();
        for (int i = page * limit; i < ranked.size() && i < (page + 1) * limit; i++) {
            Map<String, Object> user = user(ranked.get(i).getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", Long.parseLong(ranked.get(i).getKey()));
            row.put("nickname", user.get("nickname"));
            row.put("headPic", user.get("headPic"));
            row.put("wealthLevel", "0");
            row.put("charmLevel", "0");
            row.put("cost", ranked.get(i).getValue());
            rows.add(row);
        }
        return rows;
    }

    /** the live rooms by the coins given in them today, and the place of mid's room (RankInfoBean) */
    private Map<String, Object> hotRank(AppBackend.Call call) {
        String mid = call.params.getOrDefault("mid", "");
        long since = since("day");
        Map<String, Integer> scores = new LinkedHashMap<>();
        backend.live.rooms.values().forEach(room -> {
            if (room.playing) {
                scores.put(room.rid, 0);
            }
        });
        for (Gift gift : gifts) {
            if (scores.containsKey(gift.roomId()) && gift.time() >= since) {
                scores.merge(gift.roomId(), gift.coins(), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = byScore(scores);
        List<Object> hot = new ArrayList<>();
        int rank = 0;
        for (int i = 0; i < ranked.size(); i++) {
            Map<String, Object> user = user(ranked.get(i).getKey());
            Map<String, Object> anchor = new LinkedHashMap<>();
            anchor.put("mid", Long.parseLong(ranked.get(i).getKey()));
            anchor.put("nickname", user.get("nickname"));
            anchor.put("headPic", user.get("headPic"));
            anchor.put("isPlaying", true);
            anchor.put("hotCount", ranked.get(i).getValue());
            hot.add(anchor);
            rank = ranked.get(i).getKey().equals(mid) ? i + 1 : rank;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rank", String.valueOf(rank));
        data.put("hotRank", hot);
        return data;
    }

    /** the scores' entries, the highest first */
    private static List<Map.Entry<String, Integer>> byScore(Map<String, Integer> scores) {
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(scores.entrySet());
        ranked.sort(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()));
        return ranked;
    }

    /** RankBean of the givers (rich) or receivers (goddess) of all gifts: last (today), week, all */
    private Map<String, Object> userRank(boolean rich) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String[] period : new String[][]{{"last", "day"}, {"week", "week"}, {"all", "all"}}) {
            long since = since(period[1]);
            Map<String, Integer> scores = new LinkedHashMap<>();
            for (Gift gift : gifts) {
                if (gift.time() >= since) {
                    scores.merge(rich ? gift.from() : gift.to(), gift.coins(), Integer::sum);
                }
            }
            List<Map.Entry<String, Integer>> ranked = byScore(scores);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : ranked) {
                Map<String, Object> row = user(entry.getKey());
                row.put("sex", Integer.parseInt(String.valueOf(row.get("sex"))));
                rows.add(row);
            }
            bean.put(period[0], rows);
        }
        return bean;
    }

    /** the start (ms) of the period: day = today, week = since Monday, all = ever */
    private static long since(String type) {
        LocalDate today = LocalDate.now();
        if ("day".equals(type)) {
            return today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } else if ("week".equals(type)) {
            return today.with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } else if ("all".equals(type)) {
            return 0;
        }
        throw new AppBackend.Failure(FAILED, "没有这个榜单周期");
    }

    /** the couple's key, the man first (sex 1), else by uid */
    private String couple(String a, String b) {
        boolean aMan = "1".equals(String.valueOf(user(a).get("sex")));
        boolean bMan = "1".equals(String.valueOf(user(b).get("sex")));
        boolean aFirst = aMan != bMan ? aMan : a.compareTo(b) <= 0;
        return aFirst ? a + "|" + b : b + "|" + a;
    }

    /** a rank row's user fields; a user the backend doesn't know shows as uid "0" (an empty place) */
    private Map<String, Object> user(String uid) {
        Map<String, Object> info = backend.userInfo(uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", info == null ? "0" : uid);
        row.put("headPic", info == null ? "" : info.get("headPic"));
        row.put("nickname", info == null ? "" : info.get("nickname"));
        row.put("sex", info == null ? "0" : String.valueOf(info.get("sex")));
        row.put("familyMedal", "");
        row.put("familyFrame", "");
        row.put("age", info == null ? 0 : info.get("age"));
        return row;
    }
}
