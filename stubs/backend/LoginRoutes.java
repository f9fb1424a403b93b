/*
 * Part of the app backend's stand-in (see AppBackend): the accounts, i.e. the paths of the start and login
 * jobs. SMS codes (6 digits, kept per mobile and purpose), code checks, logins (SMS, password, JiGuang token,
 * QQ / WeChat / Weibo), registration, password reset, phone bind / rebind / security phone, logout, "my info",
 * the mf config (its dating tabs with id 7, the live hot list), random nicknames, profile edits with the avatar
 * (served at /static/avatar/<uid>.jpg).
 * Users live in memory keyed by uid with their mobile, openIds and password; a login answers with a fresh
 * session (PHPSESSID and uid cookies). Mobiles and passwords are taken as sent: the app RSA-encrypts them
 * only when a public key is cached, and nothing caches one.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import backend.AppBackend.Call;
import backend.AppBackend.Failure;
import backend.AppBackend.Session;
import backend.AppBackend.Upload;

final class LoginRoutes {
    /** errnos: any refusal; session missing or banned (the app opens the login page); avatar in review; nickname refused */
    static final int FAILED = 1, NOT_LOGGED_IN = -100, AVATAR_IN_REVIEW = 100, BAD_NICKNAME = 1000;
    static final long CODE_TTL_MS = 5 * 60_000, VERIFIED_TTL_MS = 10 * 60_000;
    /** registerType of UserInfoConfig: 0 phone, 1 QQ, 2 WeChat, 3 Weibo */
    static final int PHONE = 0, QQ = 1, WECHAT = 2, WEIBO = 3;
    static final String SAMPLE_PATH = "/static/sample/female.png";

    static final class User {
        final String uid;
        final int registerType;
        /** login phone (shown as bindedMobile), security phone (recordMobile) */
        String mobile, recordMobile, password;
        /** platform ("qq", "wx", "weibo") -> openId */
        final Map<String, String> openIds = new HashMap<>();
        String nickname = "", signature = "", birthday = "", headPic = "", invitedBy, blockReason;
        int sex, headPicStatus, avatarVersion, logins, vipLevel;
        /** 1: an account in app review (the app's check mode for it) */
        int aosStatus;
        final long registeredAt = System.currentTimeMillis();

        User(String uid, int registerType) {
            this.uid = uid;
            this.registerType = registerType;
        }

        boolean profileDone() {
            return !nickname.isEmpty() && sex != 0 && !birthday.isEmpty();
        }
    }

    record Sms(String mobile, String purpose, String code, long sentAt) {
    }

    /** per PHPSESSID: the mobile each purpose's code went to, the mobile a code check proved */
    static final class SmsState {
        final Map<String, String> requested = new ConcurrentHashMap<>();
        String verifiedMobile;
        long verifiedAt;
        /** the user proved its bound phone (mf_unbind) and may bind another */
        String unbindUid;
    }

    private final AppBackend backend;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** mobile + "|" + purpose -> the code kept */
    private final Map<String, Sms> codes = new ConcurrentHashMap<>();
    private final Map<String, SmsState> states = new ConcurrentHashMap<>();
    private final Map<String, String> oneKeyTokens = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(100001);
    private final SecureRandom random = new SecureRandom();
    private final String sigSecret = Long.toHexString(random.nextLong());

    private LoginRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        LoginRoutes a = new LoginRoutes(backend);
        backend.accounts = a;
        // ---- SMS codes ----
        backend.route("/user/sendLoginSms", call -> a.sendCode(call, "login"));
        backend.route("/user/getMobileRegisterVCode", call -> a.sendCode(call, "register"));
        backend.route("/user/getMobileModifyVCode2", call -> a.sendCode(call, "password"));
        backend.route("/user/getMobileBindVCode", call -> a.sendCode(call, scene(call.params.get("scene"))));
        // ---- code checks and logins ----
        backend.route("/user/checkMobileVCode", call -> a.checkSessionCode(call, param(call, "verifyCode", "code", "vcode"), null));
        backend.route("/user/checkLoginMobileVCode", call -> a.checkSessionCode(call, param(call, "code", "verifyCode"), "login"));
        backend.route("/user/mobileLoginBySmsVCode", call -> {
            String mobile = mobile(param(call, "phone", "mobile"));
            a.useCode(mobile, "login", param(call, "code", "verifyCode"));
            return a.startSession(call, a.phoneUser(mobile));
        });
        backend.route("/user/login", call -> {
            String name = param(call, "username", "mobile");
            User user = name == null ? null : a.byMobile(name.trim());
            user = user != null ? user : name == null ? null : a.users.get(name.trim());
            if (user == null || user.password == null || !user.password.equals(call.params.get("password"))) {
                throw new Failure(FAILED, "账号或密码错误");
            }
            return a.startSession(call, user);
        });
        backend.route("/user/mobileLoginByToken_JiGuang", call -> {
            String token = param(call, "token", "loginToken");
            if (token == null) {
                throw new Failure(FAILED, "一键登录失败，请使用其他方式登录");
            }
            return a.startSession(call, a.phoneUser(a.oneKeyTokens.computeIfAbsent(token, LoginRoutes::numberFromToken)));
        });
        backend.route("/user/qqLogin", call -> a.oauthLogin(call, "qq", QQ));
        backend.route("/user/wxLogin", call -> a.oauthLogin(call, "wx", WECHAT));
        backend.route("/user/weiboLogin", call -> a.oauthLogin(call, "weibo", WEIBO));
        // ---- register, password, phones, logout ----
        backend.route("/user/register", call -> {
            String mobile = mobile(call.params.get("mobile"));
            a.requireVerified(call, mobile);
            User user = a.newPhoneUser(mobile, password(call.params.get("password")));
            a.state(call).verifiedMobile = null;
            return a.startSession(call, user);
        });
        backend.route("/user/mobileRegister", call -> {
            String mobile = a.requireVerified(call, null);
            String password = password(call.params.get("password"));
            Map<String, String> profile = new HashMap<>();
            profile.put("nickname", call.params.get("nickname"));
            profile.put("sex", call.params.get("gender"));
            profile.put("inviteCode", call.params.get("inviteId"));
            User probe = new User("", PHONE);
            a.applyProfile(probe, profile, null); // validates before the user exists
            User user = a.newPhoneUser(mobile, password);
            a.applyProfile(user, profile, null);
            a.state(call).verifiedMobile = null;
            return a.startSession(call, user);
        });
        backend.route("/user/modifyPassword", call -> {
            String password = password(param(call, "newPassword", "password"));
            String mobile = a.requireVerified(call, null);
            User user = a.byMobile(mobile);
            if (user == null) {
                throw new Failure(FAILED, "该手机号未注册");
            }
            user.password = password;
            a.state(call).verifiedMobile = null;
            return null;
        });
        backend.route("/user/bindMobile", call -> {
            User user = a.current(call);
            String mobile = a.useSessionCode(call, "record", param(call, "vcode", "code"));
            user.recordMobile = mobile;
            return mobileAnswer(mobile);
        });
        backend.route("/user/modifyMobile", call -> {
            User user = a.current(call);
            String purpose = scene(call.params.get("vcodeType"));
            String mobile = a.useSessionCode(call, purpose, param(call, "vcode", "code"));
            SmsState state = a.state(call);
            if ("mf_unbind".equals(purpose)) {
                if (!mobile.equals(user.mobile)) {
                    throw new Failure(FAILED, "与当前绑定的手机号不一致");
                }
                state.unbindUid = user.uid;
                return mobileAnswer(mobile);
            }
            if (user.mobile != null && !user.uid.equals(state.unbindUid)) {
                throw new Failure(FAILED, "已绑定手机号，请先验证原手机号");
            }
            User other = a.byMobile(mobile);
            if (other != null && other != user) {
                throw new Failure(FAILED, "该手机号已绑定其他账号");
            }
            user.mobile = mobile;
            state.unbindUid = null;
            return mobileAnswer(mobile);
        });
        backend.route("/user/logout", call -> {
            if (call.session != null) {
                call.session.uid = null;
                a.states.remove(call.session.id);
            }
            return null;
        });
        // ---- my info, config, nicknames, profile ----
        backend.route("/user/getMyInfoDetail", call -> a.info(a.current(call)));
        backend.route("/app/getIndexConfig", call -> a.indexConfig(call));
        backend.route("/mf/user/nicknameList", call -> a.nicknames(param(call, "sex", "gender")));
        backend.route("/user/updateInfo", call -> {
            User user = a.current(call);
            Map<String, String> profile = new HashMap<>(call.params);
            profile.putIfAbsent("signature", call.params.get("desc"));
            if (a.applyProfile(user, profile, picture(call))) { // the app takes errno 100 as "avatar sent, in review"
                throw new Failure(AVATAR_IN_REVIEW, "头像已提交，审核通过后展示");
            }
            return a.info(user);
        });
        backend.route("/user/updateUserInfo", call -> {
            User user = a.current(call);
            a.applyProfile(user, call.params, picture(call));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("headPic", user.headPic);
            data.put("updateInfo", user.profileDone());
            return data;
        });
    }

    // ---------------- SMS codes ----------------

    Object sendCode(Call call, String purpose) {
        String mobile = mobile(call.params.get("mobile"));
        User owner = byMobile(mobile);
        switch (purpose) {
            case "register" -> {
                if (owner != null) {
                    throw new Failure(FAILED, "该手机号已注册，请直接登录");
                }
            }
            case "password" -> {
                if (owner == null) {
                    throw new Failure(FAILED, "该手机号未注册");
                }
            }
            case "mf_bind" -> {
                User user = current(call);
                if (owner != null && owner != user) {
                    throw new Failure(FAILED, "该手机号已绑定其他账号");
                }
            }
            case "mf_unbind" -> {
                if (!mobile.equals(current(call).mobile)) {
                    throw new Failure(FAILED, "与当前绑定的手机号不一致");
                }
            }
            case "record" -> current(call);
            default -> {
            }
        }
        Session session = call.session != null ? call.session : backend.newSession(call);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile + "|" + purpose, new Sms(mobile, purpose, code, System.currentTimeMillis()));
        states.computeIfAbsent(session.id, k -> new SmsState()).requested.put(purpose, mobile);
        return null;
    }

    /** checks and spends the code kept for (mobile, purpose) */
    void useCode(String mobile, String purpose, String code) {
        Sms sms = codes.get(mobile + "|" + purpose);
        if (sms == null) {
            throw new Failure(FAILED, "请先获取验证码");
        }
        if (System.currentTimeMillis() - sms.sentAt() > CODE_TTL_MS) {
            codes.remove(mobile + "|" + purpose);
            throw new Failure(FAILED, "验证码已过期，请重新获取");
        }
        if (code == null || !sms.code().equals(code.trim())) {
            throw new Failure(FAILED, "验证码错误");
        }
        codes.remove(mobile + "|" + purpose);
    }

    /** checks and spends the code of purpose sent to the mobile this session asked for; @return that mobile */
    private String useSessionCode(Call call, String purpose, String code) {
        String mobile = state(call).requested.get(purpose);
        if (mobile == null) {
            throw new Failure(FAILED, "请先获取验证码");
        }
        useCode(mobile, purpose, code);
        state(call).requested.remove(purpose);
        return mobile;
    }

    /** a code check by the code only: against the codes this session asked for (only purpose's when given); proves the mobile */
    private Object checkSessionCode(Call call, String code, String purpose) {
        SmsState state = state(call);
        boolean asked = false;
        for (Map.Entry<String, String> entry : state.requested.entrySet()) {
            if (purpose != null && !purpose.equals(entry.getKey())) {
                continue;
            }
            asked = true;
            Sms sms = codes.get(entry.getValue() + "|" + entry.getKey());
            if (sms == null || code == null || !sms.code().equals(code.trim())) {
                continue;
            }
            if (System.currentTimeMillis() - sms.sentAt() > CODE_TTL_MS) {
                throw new Failure(FAILED, "验证码已过期，请重新获取");
            }
            if (purpose == null) { // checkMobileVCode spends it; checkLoginMobileVCode only looks (the login spends it)
                codes.remove(entry.getValue() + "|" + entry.getKey());
                state.requested.remove(entry.getKey());
            }
            state.verifiedMobile = entry.getValue();
            state.verifiedAt = System.currentTimeMillis();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobile", mask(entry.getValue()));
            data.put("registered", byMobile(entry.getValue()) != null);
            return data;
        }
        throw new Failure(FAILED, asked ? "验证码错误" : "请先获取验证码");
    }

    /** the mobile a code check of this session proved (and it must be mobile when given) */
    private String requireVerified(Call call, String mobile) {
        SmsState state = state(call);
        if (state.verifiedMobile == null || System.currentTimeMillis() - state.verifiedAt > VERIFIED_TTL_MS
                || (mobile != null && !mobile.equals(state.verifiedMobile))) {
            throw new Failure(FAILED, "请先验证手机号");
        }
        return state.verifiedMobile;
    }

    private SmsState state(Call call) {
        if (call.session == null) {
            return new SmsState();
        }
        return states.computeIfAbsent(call.session.id, k -> new SmsState());
    }

    // ---------------- users and sessions ----------------

    private User newUser(int registerType) {
        User user = new User(String.valueOf(nextUid.getAndIncrement()), registerType);
        users.put(user.uid, user);
        return user;
    }

    private synchronized User newPhoneUser(String mobile, String password) {
        if (byMobile(mobile) != null) {
            throw new Failure(FAILED, "该手机号已注册，请直接登录");
        }
        User user = newUser(PHONE);
        user.mobile = mobile;
        user.password = password;
        return user;
    }

    /** the user of a proved mobile, a new one when there is none */
    private synchronized User phoneUser(String mobile) {
        User user = byMobile(mobile);
        return user != null ? user : newPhoneUser(mobile, null);
    }

    private User byMobile(String mobile) {
        for (User user : users.values()) {
            if (mobile != null && mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    private Object oauthLogin(Call call, String platform, int registerType) {
        // Weibo's login sends accessToken/appId/expireIn and no openId: the token stands for the account then
        String openId = param(call, "openId", "unionId", "accessToken");
        if (openId == null || call.params.get("accessToken") == null) {
            throw new Failure(FAILED, "授权失败，请重试");
        }
        User user;
        synchronized (this) {
            user = users.values().stream().filter(u -> openId.equals(u.openIds.get(platform))).findFirst().orElse(null);
            if (user == null) {
                user = newUser(registerType);
                user.openIds.put(platform, openId);
            }
        }
        return startSession(call, user);
    }

    /** the LoginResponse: a banned user gets blockUserInfo and no session; others a fresh logged-in session */
    private Map<String, Object> startSession(Call call, User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        if (user.blockReason != null) {
            Map<String, Object> block = new LinkedHashMap<>();
            block.put("uid", user.uid);
            block.put("nickname", user.nickname);
            block.put("sex", String.valueOf(user.sex));
            block.put("reason", user.blockReason);
            data.put("blockUserInfo", block);
            return data;
        }
        Session old = call.session;
        Session session = backend.newSession(call);
        if (old != null) {
            session.reports.putAll(old.reports);
        }
        session.uid = user.uid;
        user.logins++;
        data.put("isNew", user.logins == 1);
        data.put("updateInfo", user.profileDone());
        return data;
    }

    User current(Call call) {
        User user = call.session == null || call.session.uid == null ? null : users.get(call.session.uid);
        if (user == null) {
            throw new Failure(NOT_LOGGED_IN, "请先登录");
        }
        if (user.blockReason != null) {
            throw new Failure(NOT_LOGGED_IN, "账号已被封禁：" + user.blockReason);
        }
        return user;
    }

    // ---------------- profile ----------------

    /** validates all of nickname/sex/birthday/signature/inviteCode and the picture, then applies them; @return a picture came */
    private synchronized boolean applyProfile(User user, Map<String, String> form, Upload picture) {
        String nickname = trimmed(form.get("nickname"));
        if (nickname != null && !nickname.equals(user.nickname)) {
            if (nickname.codePointCount(0, nickname.length()) > 16) {
                throw new Failure(BAD_NICKNAME, "昵称不能超过16个字");
            }
            if (users.values().stream().anyMatch(u -> u != user && nickname.equals(u.nickname))) {
                throw new Failure(BAD_NICKNAME, "该昵称已被使用，换一个吧");
            }
        }
        int sex = 0;
        String sexValue = trimmed(form.get("sex"));
        if (sexValue != null) {
            sex = "1".equals(sexValue) ? 1 : "2".equals(sexValue) ? 2 : 0;
            if (sex != 0 && user.sex != 0 && sex != user.sex) {
                throw new Failure(FAILED, "性别设置后不能修改");
            }
        }
        String birthday = trimmed(form.get("birthday"));
        if (birthday != null) {
            try {
                LocalDate date = LocalDate.parse(birthday);
                if (Period.between(date, LocalDate.now()).getYears() < 18) {
                    throw new Failure(FAILED, "未满18周岁不能使用本应用");
                }
            } catch (DateTimeParseException e) {
                throw new Failure(FAILED, "生日格式错误");
            }
        }
        String invite = trimmed(form.get("inviteCode"));
        if (invite != null && user.invitedBy == null && (!users.containsKey(invite) || invite.equals(user.uid))) {
            throw new Failure(FAILED, "邀请码无效");
        }
        if (picture != null && picture.bytes.length == 0) {
            throw new Failure(FAILED, "头像上传失败，请重试");
        }
        if (nickname != null) {
            user.nickname = nickname;
        }
        if (sex != 0) {
            user.sex = sex;
        }
        if (birthday != null) {
            user.birthday = birthday;
        }
        if (form.get("signature") != null) {
            user.signature = form.get("signature");
        }
        if (invite != null && user.invitedBy == null) {
            user.invitedBy = invite;
        }
        if (picture != null && !user.uid.isEmpty()) {
            user.avatarVersion++;
            String type = picture.contentType.startsWith("image/") ? picture.contentType : "image/jpeg";
            user.headPic = backend.putFile("/static/avatar/" + user.uid + ".jpg", type, picture.bytes) + "?v=" + user.avatarVersion;
            user.headPicStatus = 1;
        }
        return picture != null;
    }

    private static Upload picture(Call call) {
        for (String name : new String[]{"headIcon", "headPic", "head_pic", "avatar", "file"}) {
            if (call.files.containsKey(name)) {
                return call.files.get(name);
            }
        }
        return call.files.isEmpty() ? null : call.files.values().iterator().next();
    }

    /** the profile as UserInfoConfig reads it */
    private Map<String, Object> info(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.uid);
        info.put("fuid", user.uid);
        info.put("nickname", user.nickname);
        info.put("headPic", user.headPic);
        info.put("headPicStatus", user.headPicStatus);
        info.put("hasPic", !user.headPic.isEmpty());
        info.put("sex", user.sex);
        info.put("canEditSex", user.sex == 0);
        info.put("birthday", user.birthday);
        info.put("age", user.birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(user.birthday), LocalDate.now()).getYears());
        info.put("signature", user.signature);
        info.put("updateInfo", user.profileDone());
        info.put("isFirstLogin", user.logins <= 1);
        info.put("needPic", user.sex == 2 && user.profileDone() && user.headPic.isEmpty());
        info.put("showCleaned", false);
        info.put("registerType", user.registerType);
        info.put("bindedMobile", user.mobile == null ? "" : mask(user.mobile));
        info.put("isAuthMobile", user.mobile != null);
        info.put("mobile", user.recordMobile == null ? "" : mask(user.recordMobile));
        info.put("recordMobile", user.recordMobile != null);
        info.put("showRelatedMobile", true);
        info.put("identityVerifyStatus", user.mobile == null ? -2 : -1);
        info.put("isTPAuth", 0);
        info.put("level", 1);
        info.put("vipLevel", user.vipLevel);
        info.put("aosStatus", user.aosStatus);
        info.put("lmNum", backend.seenMe.likesOf(user.uid).size());
        info.put("coin", String.valueOf(backend.gifts.coins(user.uid)));
        info.put("mf_coin", backend.gifts.coins(user.uid));
        info.put("beautyId", user.uid);
        info.put("fansNum", backend.follows.fansOf(user.uid).size());
        info.put("attentionNum", backend.follows.following(user.uid).size());
        info.put("fid", "0");
        info.put("full", (user.nickname.isEmpty() ? 0 : 25) + (user.sex == 0 ? 0 : 25) + (user.birthday.isEmpty() ? 0 : 25)
                + (user.headPic.isEmpty() ? 0 : 25));
        info.put("autoGreet", -1);
        info.put("daySign", backend.appConfig.getOrDefault("daySign", false)); // the sign-in page, an operator setting
        info.putAll(backend.me.profile(user.uid));
        info.putAll(backend.calls.chargeSettings(user.uid));
        return info;
    }

    private Object indexConfig(Call call) {
        String uid = call.session == null ? null : call.session.uid;
        Map<String, Object> config = new LinkedHashMap<>();
        if (uid != null && users.containsKey(uid)) {
            config.put("uSig", sig("im", uid));
            config.put("uSigRoom", sig("room", uid));
            config.put("showAgeBanner", users.get(uid).birthday.isEmpty());
        }
        if (backend.file(SAMPLE_PATH) == null) {
            backend.putFile(SAMPLE_PATH, "image/png", samplePicture());
        }
        config.put("femaleSample", backend.baseUrl() + SAMPLE_PATH);
        config.put("baseInfo", MeRoutes.localConfigUrl(backend));
        config.put("replyList", List.of("你好呀，很高兴认识你", "在忙什么呢？", "可以交个朋友吗"));
        config.put("quickReplyText", List.of("你好", "在吗？", "晚安"));
        config.put("callRemind", List.of("对方可能在忙，稍后再试试吧"));
        Map<String, List<Integer>> fees = new LinkedHashMap<>();
        fees.put("video", List.of(0, 50, 100, 150, 200));
        fees.put("voice", List.of(0, 20, 40, 60, 80));
        fees.put("msg", List.of(0, 5, 10, 15, 20));
        config.put("feeConfig", fees);
        config.put("businessTabs", List.of(tab(MainRoutes.ACTIVE_TAB, "活跃", "还没有好友哦"), tab(MainRoutes.NEARBY_TAB, "附近", "还没有好友哦"),
                tab(MainRoutes.NEW_TAB, "新人", "还没有好友哦")));
        config.put("datingTabs", List.of(tab(1, "推荐", "没找到合适的视频对象，试试刷新列表吧"), tab(2, "同省", "没找到合适的视频对象哦"),
                tab(7, "热门", "还没有人在直播哦"))); // id 7: the live hot list (VideoDateWrapperFragment)
        config.put("momentTabs", List.of(tab(1, "全部", null), tab(2, "附近", null), tab(3, "关注", null)));
        config.put("hideGiftConfig", List.of(1));
        Map<String, Integer> autoCall = new LinkedHashMap<>();
        autoCall.put("intervalTime", 60);
        autoCall.put("openAppTime", 30);
        autoCall.put("callSuccessTime", 300);
        autoCall.put("callFailedTime", 120);
        config.put("autoCallConf", autoCall);
        config.put("matchLimitTime", 10);
        config.put("intimacySet", 50);
        config.put("vcCancelBtnShowDelay", 5);
        config.put("rpCoin", 30);
        config.put("rpMin", 3);
        config.put("rpMax", 10);
        config.put("taskCoin", MainRoutes.TASK_COINS);
        config.put("rpCheckPlan", 1);
        config.put("chatOfMsgList", true);
        config.put("hideDatingTab", backend.dating == null || !backend.dating.tabShown);
        config.put("hideRank", true);
        config.put("enableAutoCall", true);
        config.put("showAutoCallSwitch", true);
        config.put("enableMaleAutoCall", true);
        config.put("maleAutoCallTime", 5);
        config.put("showFamilyRecTab", true);
        // the pop-ups of the main screen the operator turns on (AppBackend.appConfig): the Q&A, the anti-fraud notice
        config.put("showQuiz", backend.appConfig.getOrDefault("showQuiz", false));
        config.put("treatWin", backend.appConfig.getOrDefault("treatWin", "0,0"));
        config.put("treatH5", "/dist/vmaker/common/static.html?id=37");
        config.put("halfRechargePage", "/dist/makeFriends/rechargePanel.html");
        config.put("fullRechargePage", "/dist/makeFriends/recharge.html");
        config.put("maleDatingBtnName", "视频聊天");
        config.put("vipTips", "价值68元钻石待领取");
        config.put("rTips", "文明公告：平台对聊天室内容进行24小时巡查，我们倡导文明聊天，严禁传播任何违规或违法的内容。");
        config.put("msgBanner", "本平台为陪聊娱乐平台，请文明聊天，遵守《平台公约》");
        config.put("callVideoBanner", "此通话为视频娱乐陪聊，通话过程中请注意自己的隐私，如对方违规请立即举报！");
        config.put("callAudioBanner", "此通话为语音娱乐陪聊，通话过程中请注意自己的隐私，如对方违规请立即举报！");
        config.put("connectNotice", "对方已成功接收该消息。若对方谎称未收到消息或消息被平台屏蔽，请联系客服进行举报。");
        config.put("cardMsgNotice", "您已成功接收对方发送的名片消息。");
        config.put("intimacyTips", "1. 每消费1钻石，热度可增长1\n2. 热度达15，可解锁语音视频通话\n3. 热度达30，可解锁图片");
        return config;
    }

    private static Map<String, Object> tab(int id, String name, String empty) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("id", id);
        tab.put("name", name);
        if (empty != null) {
            tab.put("desc404", empty);
        }
        return tab;
    }

    private static final String[] MALE_FIRST = {"阳光", "沉稳", "爽朗", "帅气", "安静", "风趣", "温暖", "随性", "成熟", "孤独"};
    private static final String[] MALE_LAST = {"少年", "大叔", "先生", "骑士", "旅人", "青年", "船长", "哥哥", "剑客", "书生"};
    private static final String[] FEMALE_FIRST = {"甜美", "可爱", "温柔", "俏皮", "优雅", "清新", "浪漫", "安静", "软萌", "微笑"};
    private static final String[] FEMALE_LAST = {"小姐姐", "少女", "姑娘", "公主", "女孩", "仙女", "小猫", "桃子", "月亮", "樱花"};

    /** 10 random free nicknames for sex (1 male, 2 female, else either) */
    private List<String> nicknames(String sexValue) {
        boolean female = "2".equals(sexValue) || !"1".equals(sexValue) && random.nextBoolean();
        String[] first = female ? FEMALE_FIRST : MALE_FIRST;
        String[] last = female ? FEMALE_LAST : MALE_LAST;
        Set<String> names = new LinkedHashSet<>();
        for (int tries = 0; names.size() < 10 && tries < 500; tries++) {
            String name = first[random.nextInt(first.length)] + "的" + last[random.nextInt(last.length)]
                    + (tries < 50 ? "" : String.valueOf(random.nextInt(100)));
            if (users.values().stream().noneMatch(u -> name.equals(u.nickname))) {
                names.add(name);
            }
        }
        return new ArrayList<>(names);
    }

    // ---------------- test hooks (through AppBackend) ----------------

    String lastCode(String mobile, String purpose) {
        return codes.values().stream()
                .filter(s -> s.mobile().equals(mobile) && (purpose == null || s.purpose().equals(purpose)))
                .max((x, y) -> Long.compare(x.sentAt(), y.sentAt())).map(Sms::code).orElse(null);
    }

    String createUser(String mobile, String password, String nickname, int sex, String birthday) {
        User user = newPhoneUser(mobile(mobile), password == null ? null : password(password));
        Map<String, String> profile = new HashMap<>();
        profile.put("nickname", nickname);
        profile.put("sex", String.valueOf(sex));
        profile.put("birthday", birthday);
        applyProfile(user, profile, null);
        return user.uid;
    }

    /** every user's uid, oldest first */
    List<String> uids() {
        List<String> uids = new ArrayList<>(users.keySet());
        uids.sort(Comparator.comparing(Integer::valueOf));
        return uids;
    }

    /** the uid of the session's logged-in user; errno -100 without one */
    String currentUid(Call call) {
        return current(call).uid;
    }

    String uidOfMobile(String mobile) {
        User user = byMobile(mobile);
        return user == null ? null : user.uid;
    }

    Map<String, Object> userInfo(String uid) {
        User user = users.get(uid);
        return user == null ? null : info(user);
    }

    User user(String uid) {
        return users.get(uid);
    }

    /** the user uid names, which a request about a user needs */
    User existing(String uid) {
        User user = uid == null ? null : users.get(uid);
        if (user == null) {
            throw new Failure(FAILED, "该用户不存在");
        }
        return user;
    }

    void block(String uid, String reason) {
        User user = users.get(uid);
        if (user != null) {
            user.blockReason = reason;
        }
    }

    void approveAvatar(String uid) {
        User user = users.get(uid);
        if (user != null) {
            user.headPicStatus = 0;
        }
    }

    void setVipLevel(String uid, int vipLevel) {
        User user = users.get(uid);
        if (user != null) {
            user.vipLevel = vipLevel;
        }
    }

    void oneKeyToken(String token, String mobile) {
        oneKeyTokens.put(token, mobile(mobile));
    }

    // ---------------- helpers ----------------

    /** the first non-blank of the named parameters */
    private static String param(Call call, String... names) {
        for (String name : names) {
            String value = call.params.get(name);
            if (value != null && !value.isBlank()) {
                return value;
            }
        }
        return null;
    }

    private static String trimmed(String value) {
        return value == null || value.isBlank() ? null : value.trim();
    }

    /** a mainland mobile number, as sent (the app encrypts it only when a public key is cached) */
    private static String mobile(String value) {
        String mobile = value == null ? "" : value.replaceAll("[\\s-]", "");
        if (mobile.startsWith("+86")) {
            mobile = mobile.substring(3);
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new Failure(FAILED, "请输入正确的手机号");
        }
        return mobile;
    }

    private static String password(String value) {
        if (value == null || value.length() < 6 || value.length() > 16) {
            throw new Failure(FAILED, "密码长度为6-16位");
        }
        return value;
    }

    /** the code purpose of a bind scene / vcodeType: mf_bind, mf_unbind, else record */
    private static String scene(String value) {
        return "mf_bind".equals(value) || "mf_unbind".equals(value) ? value : "record";
    }

    /** a BindResponse */
    private static Map<String, Object> mobileAnswer(String mobile) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mobile", mask(mobile));
        return data;
    }

    private static String mask(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static String numberFromToken(String token) {
        return "19" + String.format("%09d", new BigInteger(1, sha256(token)).mod(BigInteger.valueOf(1_000_000_000L)));
    }

    private String sig(String kind, String uid) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(sha256(kind + ":" + uid + ":" + sigSecret));
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the sample avatar shown on the upload page: a 240x240 picture */
    private static byte[] samplePicture() {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                int dx = x - 120, dy = y - 100;
                boolean face = dx * dx + dy * dy < 55 * 55 || (y > 170 && Math.abs(dx) < 90 - (240 - y) / 2);
                image.setRGB(x, y, face ? 0xF4C7B0 : 0xFFE4EC);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
