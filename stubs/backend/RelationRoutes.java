/*
 * Part of the app backend's stand-in (see AppBackend): what a user sets about another user from the chat screen
 * (IMRepository, the report page): the remark (/user/addRemark, kept in ImRoutes, which users' info and the chat info
 * answer), the blacklist (/user/addBlack, /user/remBlack, kept in ChatRoutes: the chat info's inMyBlackList, and a
 * blocked pair's messages answer 50203) and reports (/app/appUserReport, taken and not kept).
 */
package backend;

import java.util.concurrent.ConcurrentHashMap;


final class RelationRoutes {
    private RelationRoutes() {
    }

    static void register(AppBackend backend) {
        backend.route("/user/addRemark", call -> {
            String uid = backend.accounts.current(call).uid;
            backend.im.setRemark(uid, target(backend, call), call.params.getOrDefault("remark", ""));
            return null;
        });
        backend.route("/user/addBlack", call -> {
            String uid = backend.accounts.current(call).uid;
            backend.chat.blacklists.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(target(backend, call));
            return null;
        });
        backend.route("/user/remBlack", call -> {
            String uid = backend.accounts.current(call).uid;
            backend.chat.blacklists.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).remove(target(backend, call));
            return null;
        });
        backend.route("/app/appUserReport", call -> {
            backend.accounts.current(call);
            return null;
        });
    }

    /** the user the request is about (uid), which must exist */
    private static String target(AppBackend backend, AppBackend.Call call) {
        return backend.accounts.existing(call.params.get("uid")).uid;
    }
}
