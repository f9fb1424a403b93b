/*
 * Part of the app backend's stand-in (see AppBackend): live rooms. A room's id is its anchor's uid; a room is live
 * while its anchor pushes (test hook AppBackend.startLive: a second user goes live). /room/getRooms pages the live
 * rooms (status=1) as AnchorBean, newest first.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LiveRoutes {
    static final int PAGE_SIZE = 20;

    /** one anchor's room */
    static final class Room {
        final String rid;
        boolean playing;
        long startedAt;
        String announcement = "";

        Room(String rid) {
            this.rid = rid;
        }
    }

    private final AppBackend backend;
    /** rid -> room */
    final Map<String, Room> rooms = new ConcurrentHashMap<>();

    private LiveRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        LiveRoutes live = new LiveRoutes(backend);
        backend.live = live;
        backend.route("/room/getRooms", live::rooms);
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
}
