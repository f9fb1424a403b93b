/*
 * Part of the app backend's stand-in (see AppBackend): the me tab's area. The social profile (/social/edittag: bio is the
 * signature, personalityTags the character tags; /social/editInterest: the interest tags of each group; /social/deleteFullTag),
 * base info (/mf/saveBaseInfo, kept as "name@value"), the tags and base-info options the app downloads (the config's
 * baseInfo file), the real-person check (/user/uploadAuthPic puts it in review; /mf/getInfoColumn type 1 gives its state),
 * the album (/mf/getGalleryByUid, /user/uploadPic, /user/deletePic, /user/resortPic: the pictures kept and served; the
 * gallery of the user's profile in FriendsRoutes),
 * the auto-greet switch (/mf/autoGreetAuth, /mf/getGreetSettings), exclusive angels (/mf/user/angelList: a user's angel is
 * the partner of its highest intimacy), deleting the account (/user/sendLockSms to its own mobile, /user/lockAccount with
 * that code: the account is closed, its logins refused), the blacklist's pages (/user/getMyBlackList/page/N, from
 * ChatRoutes' blacklists, 20 a page from page 0), the position the main screen reports (/user/updateLocation: lat, lng),
 * the feedback notes of the settings (/user/feedback: content, contactWay, device, system; kept).
 * The profile (/user/getMyInfoDetail) carries what is kept here.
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

final class MeRoutes {
    static final int PAGE_SIZE = 20;
    /** the blacklist pages served (/user/getMyBlackList/page/0 ...) */
    static final int BLACKLIST_PAGES = 50;

    /** the file of tags, base-info options and regions the app downloads (MFConfig.baseInfo, read as LocalBean / BaseInfoModel / Divisions) */
    static final String LOCAL_CONFIG_PATH = "/static/config/baseInfo.json";
    /** tag groups as LocalBean.TagListDTO names them; interest groups 2..6 as the app numbers them */
    static final String[] TAG_GROUPS = {"character", "sport", "music", "food", "movie", "travel"};
    static final String[][] TAG_NAMES = {{"开朗", "温柔", "幽默", "安静", "直率", "浪漫"}, {"跑步", "游泳", "篮球"},
            {"流行", "摇滚", "民谣"}, {"火锅", "甜点", "烧烤"}, {"喜剧", "科幻", "爱情"}, {"海边", "古镇", "雪山"}};
    static final String[][] BASE_INFO = {{"height", "身高", "160cm以下", "160-170cm", "170-180cm", "180cm以上"},
            {"education", "学历", "高中", "大专", "本科", "硕士及以上"}};
    /** provinces, each followed by its cities */
    static final String[][] DIVISIONS = {{"北京", "东城", "西城"}, {"广东", "广州", "深圳"}, {"浙江", "杭州", "宁波"}};

    private final AppBackend backend;
    /** uid -> character tags; uid -> interest group (sport ...) -> tags */
    private final Map<String, List<Map<String, Object>>> characters = new ConcurrentHashMap<>();
    private final Map<String, Map<String, List<Map<String, Object>>>> interests = new ConcurrentHashMap<>();
    /** uid -> base info name -> value */
    private final Map<String, Map<String, String>> baseInfos = new ConcurrentHashMap<>();
    /** uid -> the real-person picture sent (in review) */
    private final Map<String, String> authPics = new ConcurrentHashMap<>();
    /** uid -> album pictures as AlbumBean reads them (id, url, status, mediaType) */
    private final Map<String, List<Map<String, Object>>> albums = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger nextPicture = new java.util.concurrent.atomic.AtomicInteger(1);
    /** uid -> auto-greet authStatus (1 on, -1 off) */
    private final Map<String, Integer> autoGreet = new ConcurrentHashMap<>();
    /** uid -> the last position reported {lat, lng} */
    final Map<String, double[]> locations = new ConcurrentHashMap<>();
    /** uid -> the feedback notes it sent (their parameters) */
    final Map<String, List<Map<String, String>>> feedback = new ConcurrentHashMap<>();

    private MeRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        MeRoutes me = new MeRoutes(backend);
        backend.me = me;
        backend.route("/social/edittag", call -> {
            LoginRoutes.User user = backend.accounts.current(call);
            if (call.params.get("bio") != null) {
                user.signature = call.params.get("bio");
            }
            if (call.params.get("personalityTags") != null) {
                me.characters.put(user.uid, tags(0, call.params.get("personalityTags")));
            }
            return me.full(user.uid);
        });
        backend.route("/social/editInterest", call -> {
            String uid = backend.accounts.current(call).uid;
            for (int group = 1; group < TAG_GROUPS.length; group++) {
                if (call.params.get(TAG_GROUPS[group]) != null) {
                    me.interests.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).put(TAG_GROUPS[group], tags(group, call.params.get(TAG_GROUPS[group])));
                }
            }
            return me.full(uid);
        });
        backend.route("/social/deleteFullTag", call -> {
            String uid = backend.accounts.current(call).uid;
            (("interest".equals(call.params.get("tagType"))) ? me.interests : me.characters).remove(uid);
            return me.full(uid);
        });
        backend.route("/mf/saveBaseInfo", call -> {
            String uid = backend.accounts.current(call).uid;
            Map<String, String> info = new LinkedHashMap<>();
            for (String[] item : BASE_INFO) {
                String value = call.params.get(item[0]);
                if (value != null && !"0".equals(value)) {
                    info.put(item[0], value);
                }
            }
            me.baseInfos.put(uid, info);
            return null;
        });
        backend.route("/user/uploadAuthPic", call -> {
            String uid = backend.accounts.current(call).uid;
            AppBackend.Upload picture = call.files.get("auth_pic");
            if (picture == null) {
                throw new AppBackend.Failure(LoginRoutes.FAILED, "请上传认证照片");
            }
            me.authPics.put(uid, backend.putFile("/static/auth/" + uid + "/" + picture.filename, picture.contentType, picture.bytes));
            return null;
        });
        backend.route("/user/updateLocation", call -> {
            me.locations.put(backend.accounts.current(call).uid,
                    new double[]{Double.parseDouble(call.params.get("lat")), Double.parseDouble(call.params.get("lng"))});
            return null;
        });
        backend.route("/user/feedback", call -> {
            me.feedback.computeIfAbsent(backend.accounts.current(call).uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                    .add(new LinkedHashMap<>(call.params));
            return null;
        });
        backend.route("/mf/getInfoColumn", call -> {
            String uid = backend.accounts.current(call).uid;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isTPAuth", me.authPics.containsKey(uid) ? 1 : 0);
            data.put("authPic", me.authPics.getOrDefault(uid, ""));
            data.put("coin", String.valueOf(backend.gifts.coins(uid)));
            data.put("mfCoin", String.valueOf(backend.gifts.coins(uid)));
            data.putAll(backend.moments.voiceColumn(uid));
            return data;
        });
        backend.route("/mf/getGalleryByUid", call -> me.album(call.params.getOrDefault("uid", backend.accounts.current(call).uid)));
        backend.route("/user/uploadPic", call -> {
            String uid = backend.accounts.current(call).uid;
            AppBackend.Upload picture = call.files.get("pic");
            if (picture == null) {
                throw new AppBackend.Failure(LoginRoutes.FAILED, "请选择照片");
            }
            Map<String, Object> bean = new LinkedHashMap<>(me.addPicture(uid, picture));
            bean.putAll(me.full(uid));
            return bean;
        });
        backend.route("/user/deletePic", call -> {
            String uid = backend.accounts.current(call).uid;
            List<Integer> ids = ids(call.params.get("ids"));
            me.album(uid).removeIf(bean -> ids.contains((Integer) bean.get("id")));
            return me.full(uid);
        });
        backend.route("/user/resortPic", call -> {
            List<Integer> ids = ids(call.params.get("ids"));
            me.album(backend.accounts.current(call).uid).sort(Comparator.comparingInt(bean -> ids.indexOf((Integer) bean.get("id"))));
            return null;
        });
        backend.route("/mf/autoGreetAuth", call -> {
            me.autoGreet.put(backend.accounts.current(call).uid, Integer.parseInt(call.params.get("authStatus")));
            return null;
        });
        backend.route("/mf/getGreetSettings", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("authStatus", me.autoGreet.getOrDefault(backend.accounts.current(call).uid, -1));
            data.put("audioIsSet", 0);
            data.put("textIsSet", 0);
            data.put("imageIsSet", 0);
            return data;
        });
        backend.route("/mf/user/angelList", call -> me.angels(backend.accounts.current(call).uid, call.params.get("type"), call.params.get("page")));
        backend.route("/user/sendLockSms", call -> {
            LoginRoutes.User user = backend.accounts.current(call);
            if (user.mobile == null || !user.mobile.equals(call.params.get("mobile"))) {
                throw new AppBackend.Failure(LoginRoutes.FAILED, "与当前绑定的手机号不一致");
            }
            return backend.accounts.sendCode(call, "lock");
        });
        backend.route("/user/lockAccount", call -> {
            LoginRoutes.User user = backend.accounts.current(call);
            backend.accounts.useCode(user.mobile, "lock", call.params.get("vcode"));
            user.blockReason = "账号已注销";
            return null;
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

    /** what the profile (/user/getMyInfoDetail) gives of this area's state */
    Map<String, Object> profile(String uid) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("character", characters.getOrDefault(uid, List.of()));
        info.put("interestNew", interests.getOrDefault(uid, Map.of()));
        List<String> base = new ArrayList<>();
        baseInfos.getOrDefault(uid, Map.of()).forEach((name, value) -> base.add(name + "@" + value));
        info.put("baseInfo", base);
        info.put("isTPAuth", authPics.containsKey(uid) ? 1 : 0);
        info.put("authPic", authPics.getOrDefault(uid, ""));
        info.put("autoGreet", autoGreet.getOrDefault(uid, -1));
        return info;
    }

    /** picture put into uid's album (served); @return its AlbumBean */
    Map<String, Object> addPicture(String uid, AppBackend.Upload picture) {
        int id = nextPicture.getAndIncrement();
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", id);
        bean.put("url", backend.putFile("/static/album/" + uid + "/" + id + "_" + picture.filename, picture.contentType, picture.bytes));
        bean.put("status", 0);
        bean.put("mediaType", 1);
        album(uid).add(bean);
        return bean;
    }

    List<Map<String, Object>> album(String uid) {
        return albums.computeIfAbsent(uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** the ids of a JSON list ("[1,2]") */
    private static List<Integer> ids(String json) {
        List<Integer> ids = new ArrayList<>();
        for (String id : json.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    private Map<String, Object> full(String uid) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("full", String.valueOf(backend.accounts.userInfo(uid).get("full")));
        return data;
    }

    /** type 1: my exclusive angels (users whose highest intimacy is with uid), else those whose angel uid is; 20 a page */
    private Map<String, Object> angels(String uid, String type, String page) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String other : backend.im.partners(uid)) {
            boolean mine = uid.equals(angelOf(other));
            if ("1".equals(type) ? mine : other.equals(angelOf(uid))) {
                LoginRoutes.User user = backend.accounts.user(other);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", other);
                row.put("nickname", user.nickname);
                row.put("headPic", user.headPic);
                row.put("value", backend.im.intimacy(uid, other));
                row.put("days", 1);
                list.add(row);
            }
        }
        int from = Math.min(list.size(), (page == null ? 0 : Integer.parseInt(page)) * PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
        data.put("total", list.size());
        return data;
    }

    /** the partner of uid's highest intimacy, or null */
    private String angelOf(String uid) {
        return backend.im.partners(uid).stream().max(Comparator.comparingInt(other -> backend.im.intimacy(uid, other))).orElse(null);
    }

    /** the catalogue's tags of group for the ids given ("1,2") */
    private static List<Map<String, Object>> tags(int group, String ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            int index = id.isEmpty() ? -1 : Integer.parseInt(id) % 100 - 1;
            if (index >= 0 && index < TAG_NAMES[group].length) {
                list.add(tag(group, index));
            }
        }
        return list;
    }

    /** a tag as the app's Tag reads it; ids are group * 100 + index + 1 */
    private static Map<String, Object> tag(int group, int index) {
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("id", String.valueOf(group * 100 + index + 1));
        tag.put("name", TAG_NAMES[group][index]);
        tag.put("tag_type", group + 1);
        return tag;
    }

    /** @return the address of the tags and base-info options file (served from the first call on) */
    static String localConfigUrl(AppBackend backend) {
        if (backend.file(LOCAL_CONFIG_PATH) == null) {
            backend.putFile(LOCAL_CONFIG_PATH, "application/json", backend.gson.toJson(localConfig()).getBytes(StandardCharsets.UTF_8));
        }
        return backend.baseUrl() + LOCAL_CONFIG_PATH;
    }

    private static Map<String, Object> localConfig() {
        Map<String, Object> tagList = new LinkedHashMap<>();
        for (int group = 0; group < TAG_GROUPS.length; group++) {
            List<Map<String, Object>> tags = new ArrayList<>();
            for (int i = 0; i < TAG_NAMES[group].length; i++) {
                tags.add(tag(group, i));
            }
            tagList.put(TAG_GROUPS[group], tags);
        }
        List<Map<String, Object>> baseInfo = new ArrayList<>();
        for (String[] item : BASE_INFO) {
            List<Map<String, Object>> options = new ArrayList<>();
            for (int i = 2; i < item.length; i++) {
                options.add(Map.of("option", item[i], "value", i - 1));
            }
            baseInfo.add(Map.of("name", item[0], "title", item[1], "options", options));
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("tagList", tagList);
        config.put("baseInfo", baseInfo);
        List<Map<String, Object>> cityList = new ArrayList<>();
        for (int p = 0; p < DIVISIONS.length; p++) {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (int c = 1; c < DIVISIONS[p].length; c++) {
                cities.add(Map.of("id", (p + 1) * 100 + c, "name", DIVISIONS[p][c], "parentId", p + 1));
            }
            cityList.add(Map.of("id", p + 1, "name", DIVISIONS[p][0], "parentId", 0, "city", cities));
        }
        config.put("cityList", cityList);
        return config;
    }
}
