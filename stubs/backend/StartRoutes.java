/*
 * Part of the app backend's stand-in (see AppBackend): the paths the app calls at its start, the
 * config sync of ChatAppConfigDataHelper / AppConfigRepository (paths as in com.gj.basemodule.network.ApiUrls).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartRoutes {
    /** versions of the level icons and medals the server holds */
    static final String LEVEL_CONFIG_VERSION = "4";
    static final String MEDALS_CONFIG_VERSION = "2";
    static final int USER_LEVELS = 5;

    private StartRoutes() {
    }

    static void register(AppBackend backend) {
        backend.route("/app/appInit", call -> {
            AppBackend.Session session = call.session != null ? call.session : backend.newSession(call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("guest", session.uid == null);
            return data;
        });
        backend.route("/app/getAppConfig", call -> {
            Map<String, Object> config = new LinkedHashMap<>();
            List<String> ws = new ArrayList<>();
            ws.add(backend.wsAddress());
            config.put("ws", ws);
            config.put("levelConfigVersion", LEVEL_CONFIG_VERSION);
            config.put("medalsConfigVersion", MEDALS_CONFIG_VERSION);
            config.put("status", 0);
            config.put("agreementType", 1);
            config.put("showVisitor", true);
            config.put("showMoment", 1); // the moments tab is on
            config.put("headPicSize", "200,200");
            config.put("staticDomain", backend.baseUrl());
            config.putAll(backend.appConfig);
            return config;
        });
        backend.route("/app/getLevelConfig", call -> {
            Map<String, Object> icons = new LinkedHashMap<>();
            icons.put("user", levelIcons(backend, "user"));
            icons.put("moderator", levelIcons(backend, "moderator"));
            return icons;
        });
        backend.route("/app/getMedalsConfig", call -> {
            Map<String, Object> medals = new LinkedHashMap<>();
            medals.put("imageBase", backend.baseUrl() + "/static/medal/");
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                Map<String, String> medal = new LinkedHashMap<>();
                medal.put("icon", "medal_" + i + ".png");
                list.add(medal);
            }
            medals.put("medals", list);
            return medals;
        });
        AppBackend.Route report = call -> {
            AppBackend.Session session = call.session != null ? call.session : backend.newSession(call);
            session.reports.put(call.path, call.params.toString());
            return null;
        };
        backend.route("/app/reportDeviceId", report);
        backend.route("/app/reportJPushRegistrationId", report);
        backend.route("/app/activeDevice", report);
        backend.route("/app/getLatestAndroidVersion", call -> new LinkedHashMap<>());
    }

    private static List<Map<String, String>> levelIcons(AppBackend backend, String kind) {
        List<Map<String, String>> icons = new ArrayList<>();
        for (int level = 1; level <= USER_LEVELS; level++) {
            Map<String, String> icon = new LinkedHashMap<>();
            icon.put("level", String.valueOf(level));
            icon.put("pic", backend.baseUrl() + "/static/level/" + kind + "_" + level + ".png");
            icons.add(icon);
        }
        return icons;
    }
}
