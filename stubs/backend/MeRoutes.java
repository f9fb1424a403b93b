/*
 * Part of the app backend's stand-in (see AppBackend): the me tab's area. The social profile (/social/edittag: bio is the
 * signature; tags and ideal type kept as given), the blacklist's pages (/user/getMyBlackList/page/N, from ChatRoutes'
 * blacklists, 20 a page from page 0).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MeRoutes {
    static final int PAGE_SIZE = 20;
    /** the blacklist pages served (/user/getMyBlackList/page/0 ...) */
    static final int BLACKLIST_PAGES = 50;

    private MeRoutes() {
    }

    static void register(AppBackend backend) {
        backend.route("/social/edittag", call -> {
            LoginRoutes.User user = backend.accounts.current(call);
            if (call.params.get("bio") != null) {
                user.signature = call.params.get("bio");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("full", "");
            return data;
        });
        for (int page = 0; page < BLACKLIST_PAGES; page++) {
            int from = page * PAGE_SIZE;
            backend.route("/user/getMyBlackList/page/" + page, call -> {
                String uid = backend.accounts.current(call).uid;
                List<Map<String, Object>> list = new ArrayList<>();
                List<String> blocked = new ArrayList<>(backend.chat.blacklists.getOrDefault(uid, Set.of()));
                for (String other : blocked.subList(Math.min(from, blocked.size()), Math.min(from + PAGE_SIZE, blocked.size()))) {
                    LoginRoutes.User user = backend.accounts.user(other);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", user.uid);
                    row.put("nickname", user.nickname);
                    row.put("headPic", user.headPic);
                    list.add(row);
                }
                return list;
            });
        }
    }
}
