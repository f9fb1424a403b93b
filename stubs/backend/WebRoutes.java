/*
 * Part of the app backend's stand-in (see AppBackend): the H5 pages the app opens (WebConstants paths under the
 * server address), each a minimal HTML page whose links call the app's JS bridge (UrlFragment.JS_NAME, methods of
 * WebJsBridge) as the real pages do: the VIP centre (feedback, customer service), the daily sign-in page (close),
 * the recharge page (the recharge dialog) and the half-screen recharge panel (the native recharge screen); the
 * recharge pages show the caller's coin balance (GiftRoutes). The online customer service (AppRouter.toCustomerService)
 * is a page of the Holly CRM SDK's web view, greeting the user its address names, whose bridge is AndroidXM: its link
 * ends the session (clientShutDown).
 * Pushes: pushNotice hands a message to the JPush stand-in for the user's device (alias = uid); pushCall rings a user
 * through CallRoutes (a video call waiting to be answered) with its push, type 6; CallRoutes answers /call/getRequestCall.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class WebRoutes {
    /** the name of the app's JS bridge object in a page */
    static final String BRIDGE = "android";

    /** callee uid -> {caller uid, logId} of the call waiting to be answered */

    private WebRoutes() {
    }

    static void register(AppBackend backend) {
        page(backend, "/dist/makeFriends/vip/index.html", "会员中心", call -> "", "feedback()", "customerService()");
        page(backend, "/dist/makeFriends/sign.html", "每日签到", call -> "", "goBack()");
        page(backend, "/dist/makeFriends/recharge.html", "充值", call -> balance(backend, call), "showRechargeDialog()");
        page(backend, "/dist/makeFriends/rechargePanel.html", "充值", call -> balance(backend, call), "gameCoinPay('{}')");
        page(backend, "AndroidXM", "/dist/makeFriends/customerService.html", "在线客服",
                call -> "<p>" + call.params.getOrDefault("nickname", "") + "，您好，请问有什么可以帮您？</p>",
                "webrtcEvent('{\"eventType\":\"clientShutDown\"}')");
    }

    static boolean push(AppBackend backend, String uid, String title, String content, Map<String, Object> extras) {
        try {
            android.content.Context app = (android.content.Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return cn.jpush.android.api.JPushInterface.deliver(app, uid, title, content, backend.gson.toJson(extras));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static int pushCall(AppBackend backend, String from, String to) {
        int logId = backend.callUser(from, to, 0); // rings through CallRoutes, which answers /call/getRequestCall
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("type", 6);
        extras.put("logId", logId);
        extras.put("fromUid", from);
        extras.put("toUid", to);
        push(backend, to, "视频通话", backend.userInfo(from).get("nickname") + "邀请你视频通话", extras);
        return logId;
    }

    private static String balance(AppBackend backend, AppBackend.Call call) {
        return call.session == null || call.session.uid == null ? "" : "<p>金币 " + backend.coins(call.session.uid) + "</p>";
    }

    /** a page at path: its title, a text from the request, and one link per bridge call */
    private static void page(AppBackend backend, String path, String title, java.util.function.Function<AppBackend.Call, String> text,
                             String... calls) {
        page(backend, BRIDGE, path, title, text, calls);
    }

    /** a page whose links call the JS object bridge */
    private static void page(AppBackend backend, String bridge, String path, String title,
                             java.util.function.Function<AppBackend.Call, String> text, String... calls) {
        backend.route(path, call -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(title).append("</title></head><body>").append(text.apply(call));
            for (String js : calls) {
                html.append("<a href=\"javascript:void(0)\" onclick=\"").append(bridge).append('.').append(js.replace("\"", "&quot;"))
                        .append("\">").append(js).append("</a>");
            }
            html.append("</body></html>");
            return new AppBackend.Upload(path, path.substring(path.lastIndexOf('/') + 1), "text/html; charset=utf-8",
                    html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }
}
