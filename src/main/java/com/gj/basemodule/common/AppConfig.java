/*
 * Keeps one process-wide set of app settings in memory, backed by the MMKV store with id cfg plus
 * a cf_user_level store for level icons. init loads the persisted fields through readFromFile,
 * updateInfo copies a freshly received AppConfig into this object and writes most fields back, and
 * the smaller update and set methods change one value in memory and in storage together. getWs and
 * getLastWs read storage directly on each call rather than relying on loaded fields. Callers reach
 * the object through getInstance, since readFromFile writes into the static instance.
 */
package com.gj.basemodule.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.gj.basemodule.model.AppLevelIcon;
import com.gj.basemodule.model.MedalConfig;
import com.gj.basemodule.model.MedalConfigBean;
import com.gj.basemodule.model.SOLib;
import com.gj.basemodule.model.UserInfoConfig;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import image.loader.log.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.zenlemex.core.util.GsonUtils;
import tv.zenlemex.core.util.MmkvHelper;

/**
 * app配置文件
 *
 */
public class AppConfig {
    public static final String ID = "id";
    public static final String NAME = "name";
   

    /**
     * Set only by updateClarityType; readFromFile does not load the stored clarity_type key, so
     * this is 0 in each process until that method runs.
     */
    public int clarity_type;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile AppConfig instance;

    /**
     * 等级配置版本
     */
    public String levelConfigVersion;
    public String androidLaunghPic;

    public String medalsConfigVersion;
    public String urlDomain;
    public String statDomain;
    public String headPicSize;
    public String uploadMsg;
    /**
     * Stored as a string and parsed with Integer.parseInt on load, so a non-numeric stored value
     * throws NumberFormatException out of readFromFile; isCheckMode tests it for 1.
     */
    public int status;
    public String currentLevelConfigVersion;
    public String currentMedalsConfigVersion; //已更新的勋章版本，
    public String usermodel_base;
    /**
     * Restored from the JSON in the medal_list key and replaced together with usermodel_base by
     * updateCurrentMedalsConfigVersion.
     */
    public List<MedalConfigBean> medals;
    public String fansMedalShowDate;
    /**
     * Loads as 10800 when the banTime key is absent.
     */
    public int banTime;

    public String wpAnimation;
    public String authPic_1;
    /**
     * Copied by updateInfo but neither persisted nor loaded, so it holds a value only after
     * updateInfo in the current process.
     */
    public int tabOrder;
    public String adPicJumpAddr;
    public int adPicJumpType;
    /**
     * Initializers such as 1 here stay in place when this class is filled from JSON lacking the
     * key, because the implicit no-arg constructor runs first; readFromFile also falls back to 1.
     */
    @SerializedName("agreementType")
    public int agreementType = 1;

    //是否显示访客记录
    @SerializedName("showVisitor")
    public boolean showVisitor = false;

    /**
     * The JSON name is url, while storage uses the key datingHandbookUrl; readFromFile reads that
     * key, but updateInfo does not write it, so without other writes it loads as an empty string.
     */
    @SerializedName("url")
    public String datingHandbookUrl;

    //是否在直播列表集出视频
    @SerializedName("showVideoInList")
    public boolean showVideoInList = true;

    //是否在视频约结束之后展示视频
    @SerializedName("showVideoInDating")
    public boolean showVideoInDating = true;

    /**
     * Persisted as JSON text under treatWarnning; a missing key is read as the text {}.
     */
    @SerializedName("treatWarnning")
    public TreatWarnning treatWarnning;

    @SerializedName("staticDomain")
    public String staticDomain;

    @SerializedName("blackBg")
    public boolean blackBg;

    @SerializedName("newCallStyle")
    public boolean newCallStyle = true;

    //关注达到该时间之后进行评论
    public int followTime;

    public boolean bindMobile;

    public boolean sp_guard_new_tip;

    public String authPic_2;

    public int showMoment;

    //-------------------------设置登录相关start------------------------------
    //是否需要自动弹出登陆框
    public boolean autoPopOneLogin;
    //是否需要自动拉起极光一键登录
    public boolean jiguangLogin;

    /**
     * Starts true and is neither loaded nor saved by this class.
     */
    public boolean firstPing = true;

    public String lastLoginUserNickname;
    public String lastLoginUserAvatar;
    public int lastLoginUserPlatform;
    public String lastLoginName;
    public String lastLoginSecret;
    /**
     * Stored as the text true or false under the key jpushRegistrationId and parsed with
     * Boolean.parseBoolean, so any other text loads as false.
     */
    public boolean jpushRegisted; //极光推送的注册状态
    //-------------------------设置登录相关end------------------------------
    public Map<String, String> mLevelConfigInfo = new HashMap<String, String>();

    /**
     * mp4网络地址
     * 壁纸地址
     */
    public String wpVideo;
    /**
     * mp4第一帧预览图
     */
    public String wpVideoFrame;
    public String wpVideoMd5;

    public String wallPaper;

    /**
     * Set only by updateInfo and never persisted, so it is null after a fresh load.
     */
    @SerializedName("soLibs")
    @Nullable
    public List<SOLib> soLibs;

    @SerializedName("isKsChannel") //是否是快手渠道
    public boolean isKsChannel;

    /**
     * Loaded from JSON text under the ws key, defaulting to a one-element list holding
     * Consts.APP_DOMAIN_A; getWs re-reads storage and overwrites this field on every call.
     */
    @SerializedName("ws")
    public List<String> ws;

    @SerializedName("icp")
    public ICP icp;

    @SerializedName("mbl")
    public boolean mbl;

    @SerializedName("enableTT")
    public boolean enableTT;

    @SerializedName("callAutoAccept")
    public boolean callAutoAccept = true;

    @SerializedName("autoCallAutoAccept")
    public boolean autoCallAutoAccept = true;

    /**
     * The initializers 5 and 3 match the defaults readFromFile uses when callWaitTime and
     * autoCallWaitTime are missing from storage.
     */
    @SerializedName("callWaitTime")
    public int callWaitTime = 5;

    @SerializedName("autoCallWaitTime")
    public int autoCallWaitTime = 3;

    /**
     * Memory-only flag changed by updateBeautyType; it is not persisted, so each process starts
     * with false.
     */
    public boolean useSenseBeauty = false;

    /**
     * 登录平台
     */
    public interface Platform {
        //无
        int NONE = -1;
        //手机号
        int PHONE = 5;
        //qq
        int QQ = 1;
        //微信号
        int WECHAT = 2;
        //微博
        int WEIBO = 3;
        //华为
        int HW = 4;
        //极光
        int JIGUANG = 6;
        //验证码登录
        int VERIFY_CODE = 70;

    }

    /**
     * The unsynchronized first check keeps the common path lock-free, and the second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Reads storage on each call instead of a field, so a value from setLastWs is seen at once; an
     * absent key yields Consts.APP_DOMAIN_A.
     */
    public String getLastWs() {
        String ws = MmkvHelper.INSTANCE.getStringOrDefaultById("lastWs", Consts.APP_DOMAIN_A, "cfg");
        DebugLog.d(getClass().getSimpleName(), "get lastWs：" + ws, true);
        return ws;
    }

    /**
     * Parses the stored ws JSON array on each call and caches it in the ws field; when parsing
     * yields null, the one-element default list is parsed instead.
     */
    public List<String> getWs() {
        String wsStr = MmkvHelper.INSTANCE.getStringOrDefaultById("ws", "[\"" + Consts.APP_DOMAIN_A + "\"]", "cfg");
        ws = GsonUtils.getInstance().fromJsonType(wsStr, new TypeToken<List<String>>(){}.getType());
        if (ws == null) {
            ws = GsonUtils.getInstance().fromJsonType("[\"" + Consts.APP_DOMAIN_A + "\"]", new TypeToken<List<String>>(){}.getType());
        }
        return ws;
    }

    /**
     * The context is not used; loading goes through readFromFile into the static instance, so
     * getInstance must have run before this.
     */
    public void init(Context context) {
        readFromFile();
    }

    private AppConfig readFromFile() {
        MmkvHelper mmkvHelper = MmkvHelper.INSTANCE;
        MMKV config = mmkvHelper.getMmkvById("cfg");

        // Missing keys fall back to literal defaults, for example level_config_version gives 3 and
        // model_config_version gives 0.
        instance.levelConfigVersion = config.getString("level_config_version", "3");
        instance.androidLaunghPic = config.getString("sf_welcome_ad_image_url", "");
        instance.medalsConfigVersion = config.getString("model_config_version", "0");
        instance.urlDomain = config.getString("urlDomain", "");
        instance.statDomain = config.getString("statDomain", "");
        instance.headPicSize = config.getString("headPicSize", "500,500");
        instance.uploadMsg = config.getString("uploadMsg", "真人头像，通过审核后才可以领取红包哦");
        instance.status = Integer.parseInt(config.getString("status", "0"));
        instance.sp_guard_new_tip = Boolean.parseBoolean(config.getString("sp_guard_new_tip", "false"));

        instance.wpAnimation = config.getString("wpAnimation", null);
        instance.authPic_1 = config.getString("authPic_1", null);
        instance.authPic_2 = config.getString("authPic_2", null);
        instance.fansMedalShowDate = config.getString("fansMedalShowDate", "");

        // The defaults here are the current field values, so a missing key keeps whatever wpVideo,
        // wpVideoFrame and wpVideoMd5 already hold, null on a new object.
        instance.wpVideo = config.getString("wpVideo", wpVideo);
        instance.wpVideoFrame = config.getString("wpVideoFrame", wpVideoFrame);
        instance.wpVideoMd5 = config.getString("wpVideoMd5", wpVideoMd5);
        String wsStr = config.getString("ws", "[\"" + Consts.APP_DOMAIN_A + "\"]");
        instance.ws = GsonUtils.getInstance().fromJsonType(wsStr, new TypeToken<List<String>>(){}.getType());

        // When currentLevelConfigVersion was never written, it starts equal to levelConfigVersion:
        // a stored level_config_version of 5 with no current key gives a current version of 5.
        // Once updateCurrentLevelConfigVersion or updateInfo has written the key, the stored value
        // wins.
        if (!config.contains("currentLevelConfigVersion")) {
            instance.currentLevelConfigVersion = instance.levelConfigVersion;
        } else {
            instance.currentLevelConfigVersion = config.getString("currentLevelConfigVersion", "3");
        }
        // Same rule for medals: with no stored current key, the current version copies
        // medalsConfigVersion.
        if (!config.contains("currentMedalsConfigVersion")) {
            instance.currentMedalsConfigVersion = instance.medalsConfigVersion;
        } else {
            instance.currentMedalsConfigVersion = config.getString("currentMedalsConfigVersion", "0");
        }
        instance.usermodel_base = config.getString("usermodel_base", "");
        // medal_list holds the JSON written by updateCurrentMedalsConfigVersion; the empty default
        // is passed to the parser as it is.
        String medalList = config.getString("medal_list", "");
        instance.medals = GsonUtils.getInstance().fromJsonType(medalList, new TypeToken<List<MedalConfigBean>>() {}.getType());

        instance.jpushRegisted = Boolean.parseBoolean(config.getString("jpushRegistrationId", "false"));

        instance.status = Integer.parseInt(config.getString("status", "0"));
        instance.banTime = config.getInt("banTime", 10800);
        instance.wallPaper = config.getString("wallPaper", "");


        instance.lastLoginUserNickname = config.getString("lastLoginUserNickname", "");
        instance.lastLoginUserAvatar = config.getString("lastLoginUserAvatar","");
        // The platform is stored as an int, unlike status; an absent key loads as Platform.NONE,
        // which is -1.
        instance.lastLoginUserPlatform = config.getInt("lastLoginUserPlatform", AppConfig.Platform.NONE);
        instance.adPicJumpAddr = config.getString("adPicJumpAddr", "");
        instance.adPicJumpType = config.getInt("adPicJumpType", 0);
        instance.autoPopOneLogin = config.getBoolean("autoPopOneLogin", false);
        instance.jiguangLogin = config.getBoolean("jiguangLogin", false);
        // Level icon entries live in the separate cf_user_level store, written entry by entry in
        // parseLevelConfigInfo, and this call replaces the whole map.
        instance.mLevelConfigInfo = mmkvHelper.getAllEntries("cf_user_level");
        instance.lastLoginName = config.getString("lastLoginUserMobile", null);
        instance.lastLoginSecret =  config.getString("lastLoginSecretCode", null);
        instance.showMoment = config.getInt("showMoment", 0);
        instance.agreementType = config.getInt("agreementType", 1);
        instance.showVisitor = config.getBoolean("showVisitor", false);
        instance.datingHandbookUrl = config.getString("datingHandbookUrl", "");

        instance.showVideoInList = config.getBoolean("showVideoInList", true);
        instance.staticDomain = config.getString("staticDomain", "");
        instance.showVideoInDating = config.getBoolean("showVideoInDating", true);
        treatWarnning = GsonUtils.getInstance().fromJson(config.getString("treatWarnning", "{}"), TreatWarnning.class);
        instance.blackBg = config.getBoolean("blackBg", false);
        instance.newCallStyle = config.getBoolean("newCallStyle", true);
        instance.followTime = config.getInt("followTime", 0);

        instance.bindMobile = config.getBoolean("bindMobile", false);
        icp = GsonUtils.getInstance().fromJson(config.getString("icp", "{}"), ICP.class);
        instance.mbl = config.getBoolean("mbl", true);
        instance.enableTT = config.getBoolean("enableTT", false);
        instance.callAutoAccept = config.getBoolean("callAutoAccept", true);
        instance.autoCallAutoAccept = config.getBoolean("autoCallAutoAccept", true);
        instance.callWaitTime = config.getInt("callWaitTime", 5);
        instance.autoCallWaitTime = config.getInt("autoCallWaitTime", 3);
        return instance;
    }

    /**
     * True when either this config's status or UserInfoConfig's aosStatus equals 1; any other
     * values, such as 0 for both, give false.
     */
    public boolean isCheckMode() {
        return status == 1 || UserInfoConfig.getInstance().aosStatus == 1;
    }

    /**
     * 等级配置更新
     */
    public void parseLevelConfigInfo(AppLevelIcon listResult, String levelVersion) {
        // Rebuilds mLevelConfigInfo from the two icon lists, then records levelVersion and
        // persists each entry; any exception, including one from a null listResult, is swallowed,
        // leaving whatever state was reached.
        try {
            List<AppLevelIcon.Icon> users = listResult.user;

            // Clearing first drops icons absent from the new lists in memory; the cf_user_level
            // store only receives puts, so older keys stay there and come back on the next
            // readFromFile.
            mLevelConfigInfo.clear();

            if (users != null) {
                for (int i = 0; i < users.size(); i++) {
                    AppLevelIcon.Icon item = users.get(i);
                    // Keys are prefixed by list, so a user icon at level 7 becomes userlevel_7 and
                    // a moderator icon at level 7 becomes user_anchor_7 and they never collide; a
                    // repeated level within one list keeps the later pic.
                    mLevelConfigInfo.put("userlevel_" + item.level, item.pic);
                }
            }

            List<AppLevelIcon.Icon> anchors = listResult.moderator;
            if (anchors != null) {
                for (int i = 0; i < anchors.size(); i++) {
                    AppLevelIcon.Icon item = anchors.get(i);
                    mLevelConfigInfo.put("user_anchor_" + item.level, item.pic);
                }
            }
            // The version is stored before the entries, so if a put below throws, the new version
            // is already recorded while some icons are not.
            getInstance().updateCurrentLevelConfigVersion(levelVersion);
            //持久化等级信息
            for (Map.Entry<String, String> entry : mLevelConfigInfo.entrySet()) {
                MmkvHelper.INSTANCE.putValueById(entry.getKey(), entry.getValue(), "cf_user_level");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Saved as the text form of the boolean, matching the Boolean.parseBoolean read in
     * readFromFile.
     */
    public void setHasNewPkgGift(boolean hasNew) {
        sp_guard_new_tip = hasNew;
        MmkvHelper.INSTANCE.putValueById("sp_guard_new_tip", String.valueOf(hasNew), "cfg");
    }

    /**
     * lastWs is kept under its own key, apart from the ws list, so updateInfo does not overwrite
     * it.
     */
    public void setLastWs(String ws) {
        DebugLog.d(getClass().getSimpleName(), "set lastWs：" + ws, true);
        MmkvHelper.INSTANCE.putValueById("lastWs", ws, "cfg");
    }

    /**
     * Only showMoment equal to 1 enables it; 0, the load default, and any other value disable it.
     */
    public boolean showDynamicModel() {
        return showMoment == 1;
    }

    public void updateBeautyType(boolean isSenseBeauty) {
        useSenseBeauty = isSenseBeauty;
    }

    /**
     * Persisted as text, but readFromFile does not read this key back.
     */
    public void updateClarityType(int vi_quality) {
        clarity_type = vi_quality;
        MmkvHelper.INSTANCE.putValueById("clarity_type", String.valueOf(vi_quality), "cfg");
    }

    public void updateCurrentLevelConfigVersion(String currentLevelConfigVersion) {
        this.currentLevelConfigVersion = currentLevelConfigVersion;
        MmkvHelper.INSTANCE.putValueById("currentLevelConfigVersion", currentLevelConfigVersion, "cfg");
    }

    /**
     * medalConfig must be non-null; its imageBase and medals go to both fields and storage, medals
     * as JSON text that readFromFile parses back.
     */
    public void updateCurrentMedalsConfigVersion(String currentMedalsConfigVersion, MedalConfig medalConfig) {
        this.currentMedalsConfigVersion = currentMedalsConfigVersion;
        usermodel_base = medalConfig.imageBase;
        medals = medalConfig.medals;
        MmkvHelper.INSTANCE.putValueById("currentMedalsConfigVersion", currentMedalsConfigVersion, "cfg");
        MmkvHelper.INSTANCE.putValueById("usermodel_base", medalConfig.imageBase, "cfg");
        MmkvHelper.INSTANCE.putValueById("medal_list", GsonUtils.getInstance().toJson(medalConfig.medals), "cfg");
    }

    public void updateFansMedalShowDate(String fansMedalShowDate) {
        this.fansMedalShowDate = fansMedalShowDate;
        MmkvHelper.INSTANCE.putValueById("fansMedalShowDate", fansMedalShowDate, "cfg");
    }

    /**
     * Copies the received config field by field, then writes most fields to the cfg store; soLibs,
     * isKsChannel and tabOrder are copied but not written, and the two current version keys are
     * written from this object's own values rather than from config.
     */
    public void updateInfo(AppConfig config) {
        levelConfigVersion = config.levelConfigVersion;
        androidLaunghPic = config.androidLaunghPic;
        medalsConfigVersion = config.medalsConfigVersion;
        urlDomain = config.urlDomain;
        statDomain = config.statDomain;
        headPicSize = config.headPicSize;
        uploadMsg = config.uploadMsg;
        status = config.status;
        wpAnimation = config.wpAnimation;
        wpVideo = config.wpVideo;
        wpVideoFrame = config.wpVideoFrame;
        wpVideoMd5 = config.wpVideoMd5;
        authPic_1 = config.authPic_1;
        authPic_2 = config.authPic_2;
        banTime = config.banTime;
        wallPaper = config.wallPaper;
        tabOrder = config.tabOrder;
        adPicJumpAddr = config.adPicJumpAddr;
        adPicJumpType = config.adPicJumpType;
        autoPopOneLogin = config.autoPopOneLogin;
        jiguangLogin = config.jiguangLogin;
        soLibs = config.soLibs;
        isKsChannel = config.isKsChannel;
        showMoment = config.showMoment;
        agreementType = config.agreementType;
        showVisitor = config.showVisitor;
        datingHandbookUrl = config.datingHandbookUrl;
        ws = config.ws;
        staticDomain = config.staticDomain;
        showVideoInList = config.showVideoInList;
        showVideoInDating = config.showVideoInDating;
        treatWarnning = config.treatWarnning;
        blackBg = config.blackBg;
        newCallStyle = config.newCallStyle;
        followTime = config.followTime;
        bindMobile = config.bindMobile;
        icp = config.icp;
        mbl = config.mbl;
        enableTT = config.enableTT;
        callAutoAccept = config.callAutoAccept;
        autoCallAutoAccept = config.autoCallAutoAccept;
        callWaitTime = config.callWaitTime;
        autoCallWaitTime = config.autoCallWaitTime;

        // MMKV persists each put as it is made, which is why no commit or apply call follows.
        SharedPreferences.Editor base = MmkvHelper.INSTANCE.getMmkvById("cfg");

        base.putString("level_config_version", levelConfigVersion);
        base.putString("sf_welcome_ad_image_url", androidLaunghPic);
        // medalsConfigVersion is already a String, so String.valueOf turns a null value into the
        // text null rather than removing the key.
        base.putString("model_config_version", String.valueOf(medalsConfigVersion));
        base.putString("urlDomain", urlDomain);
        base.putString("statDomain", statDomain);
        base.putString("currentLevelConfigVersion", currentLevelConfigVersion);
        base.putString("currentMedalsConfigVersion", currentMedalsConfigVersion);

        base.putString("wpAnimation", wpAnimation);
        base.putString("authPic_1", authPic_1);
        base.putString("authPic_2", authPic_2);
        base.putInt("banTime", banTime);
        base.putString("wallPaper", wallPaper);
        base.putString("adPicJumpAddr", adPicJumpAddr);
        base.putInt("adPicJumpType", adPicJumpType);
        base.putBoolean("autoPopOneLogin", autoPopOneLogin);
        base.putBoolean("jiguangLogin", jiguangLogin);
        base.putString("headPicSize", headPicSize);
        base.putString("uploadMsg", uploadMsg);

        base.putString("wpVideo", wpVideo);
        base.putString("wpVideoFrame", wpVideoFrame);
        base.putString("wpVideoMd5", wpVideoMd5);

        base.putInt("agreementType", agreementType);

        base.putBoolean("showVisitor", showVisitor);
        base.putInt("showMoment", showMoment);
        // ws and the two nested objects are stored as JSON text, matching the parsing in
        // readFromFile and getWs.
        base.putString("ws", GsonUtils.getInstance().toJson(ws));
        base.putString("staticDomain", staticDomain);

        // status is written as a string because readFromFile parses it from a string.
        base.putString("status", String.valueOf(status));
        base.putBoolean("showVideoInList", showVideoInList);
        base.putBoolean("showVideoInDating", showVideoInDating);
        base.putString("treatWarnning", GsonUtils.getInstance().toJson(treatWarnning));
        base.putBoolean("blackBg", blackBg);
        base.putBoolean("newCallStyle", newCallStyle);
        base.putInt("followTime", followTime);
        base.putBoolean("bindMobile", bindMobile);
        base.putString("icp", GsonUtils.getInstance().toJson(icp));

        base.putBoolean("mbl", mbl);
        base.putBoolean("enableTT", enableTT);
        base.putBoolean("callAutoAccept", callAutoAccept);
        base.putBoolean("autoCallAutoAccept", autoCallAutoAccept);
        base.putInt("callWaitTime", callWaitTime);
        base.putInt("autoCallWaitTime", autoCallWaitTime);
    }

    public void updateJpushRegistrationStatus(boolean jpushRegisted) {
        this.jpushRegisted = jpushRegisted;
        MmkvHelper.INSTANCE.putValueById("jpushRegistrationId", String.valueOf(jpushRegisted), "cfg");
    }

    /**
     * Both values go under lastLoginUserMobile and lastLoginSecretCode, the keys readFromFile
     * loads into lastLoginName and lastLoginSecret.
     */
    public void updateLastLoginNameSecret(String name, String secret) {
        lastLoginName = name;
        lastLoginSecret = secret;
        MmkvHelper.INSTANCE.putValueById("lastLoginUserMobile", name, "cfg");
        MmkvHelper.INSTANCE.putValueById("lastLoginSecretCode", secret, "cfg");
    }

    public void updateLastLoginUserAvatar(String userAvatar) {
        lastLoginUserAvatar = userAvatar;
        MmkvHelper.INSTANCE.putValueById("lastLoginUserAvatar", userAvatar, "cfg");
    }

    public void updateLastLoginUserNickname(String userNickName) {
        lastLoginUserNickname = userNickName;
        MmkvHelper.INSTANCE.putValueById("lastLoginUserNickname", userNickName, "cfg");
    }

    public void updateLastLoginUserPlatform(int platform) {
        lastLoginUserPlatform = platform;
        MmkvHelper.INSTANCE.putValueById("lastLoginUserPlatform", platform, "cfg");
    }

    /**
     * Plain holder parsed from, and written back as, the JSON text under the treatWarnning key.
     */
    public static class TreatWarnning {
        public String content;
        public int cycleDay;
    }
}
