package com.gj.basemodule.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.mmkv.MMKV;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.zenlemex.core.util.GsonUtils;
import tv.zenlemex.core.util.MmkvHelper;

/**
 * 当前登录用户的信息（/user/getMyInfoDetail 的返回也解析为本类，再由 {@link #updateFromInfo} 拷进单例）。
 * 整个对象以 json 形式保存在 MMKV 中，重启应用后仍可用。
 */
public class UserInfoConfig {

    private static final String KEY_USER_INFO = "user_info_config";

    private static volatile UserInfoConfig instance;

    // ---------------- 服务端返回的资料 ----------------

    @SerializedName("id")
    public String id = "0";
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    /**
     * 1 男 2 女
     */
    @SerializedName("sex")
    public int sex;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("age")
    private int age;
    @SerializedName("signature")
    public String signature;
    @SerializedName("canEditSex")
    private boolean canEditSex;
    /**
     * 资料是否已完善
     */
    @SerializedName("updateInfo")
    public boolean updateInfo;
    @SerializedName("isFirstLogin")
    public boolean isFirstLogin;
    /**
     * 是否需要强制上传头像
     */
    @SerializedName("needPic")
    public boolean needPic;
    /**
     * 账号数据是否被清除过（需要弹框提示）
     */
    @SerializedName("showCleaned")
    public boolean showCleaned;
    /**
     * 1 头像审核中
     */
    @SerializedName("headPicStatus")
    public int headPicStatus;
    @SerializedName("hasPic")
    public boolean hasPic;
    @SerializedName("femaleAuditDoor")
    public Boolean femaleAuditDoor;
    /**
     * 注册方式 0 手机，1 QQ，2 微信
     */
    @SerializedName("registerType")
    public int registerType;
    @SerializedName("bindedMobile")
    public String bindedMobile;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("recordMobile")
    public boolean recordMobile;
    @SerializedName("showRelatedMobile")
    public boolean showRelatedMobile;
    @SerializedName("isAuthMobile")
    public boolean isAuthMobile;
    /**
     * 真人认证 1 审核中 2 已认证
     */
    @SerializedName("isTPAuth")
    public int isTPAuth;
    @SerializedName("authPic")
    public String authPic;
    @SerializedName("realPersonMsg")
    public String realPersonMsg;
    /**
     * 实名认证 -2 未绑定手机 0 审核中 1 通过 2 拒绝
     */
    @SerializedName("identityVerifyStatus")
    public int identityVerifyStatus;
    @SerializedName(value = "fuid", alternate = {"beautyId"})
    public String beautyId;
    @SerializedName("level")
    public int level;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("mbId")
    public int mbId;
    @SerializedName("wealthLevel")
    public int wealthLevel;
    @SerializedName("charmLevel")
    public int charmLevel;
    @SerializedName("isModerator")
    public boolean isModerator;
    @SerializedName("moderatorLevel")
    public int moderatorLevel;
    @SerializedName("coin")
    public String coin = "0";
    @SerializedName("mf_coin")
    public long mf_coin;
    @SerializedName("mf_income")
    public String mf_income;
    @SerializedName("fansNum")
    public int fansNum;
    @SerializedName("attentionNum")
    public int attentionNum;
    @SerializedName("guardNum")
    public int guardNum;
    @SerializedName("angelNum")
    public int angelNum;
    /**
     * 喜欢我的人数
     */
    @SerializedName("lmNum")
    public int lmNum;
    @SerializedName("newMessageNum")
    public int newMessageNum;
    @SerializedName("inviteMsg")
    public String inviteMsg;
    @SerializedName("daySign")
    public boolean daySign;
    /**
     * 主家族id，"0" 表示没有
     */
    @SerializedName("fid")
    public String fid = "0";
    @SerializedName("partner")
    public String partner;
    @SerializedName("character")
    public List<Tag> character;
    @SerializedName("interest")
    public List<Tag> interest;
    @SerializedName("interestNew")
    public TagNew interestNew = new TagNew();
    @SerializedName("baseInfo")
    public List<String> baseInfo;
    /**
     * 资料完成度
     */
    @SerializedName("full")
    public int full;
    /**
     * 语音签名 0 审核中 1 通过
     */
    @SerializedName("audioStatus")
    public int audioStatus = -1;
    @SerializedName("audioLength")
    public int audioLength;
    @SerializedName("audioUrl")
    public String audioUrl;
    /**
     * 自动打招呼/自动接听 1 开启 0 关闭 -1 未设置
     */
    @SerializedName("autoGreet")
    public int autoGreet;
    @SerializedName("autoCallStatus")
    public boolean autoCallStatus;
    @SerializedName("datingStatus")
    public int datingStatus;
    @SerializedName("videoAuth")
    private int videoAuth;
    @SerializedName("voiceAuth")
    private int voiceAuth;
    @SerializedName("audioPrice")
    private int audioPrice;
    @SerializedName("textPrice")
    private int textPrice;
    /**
     * 视频收费价格（video_fee）
     */
    @SerializedName("voicePrice")
    public int voicePrice;
    /**
     * 1 关闭家族消息通知
     */
    @SerializedName("hideFamilyNotify")
    public int hideFamilyNotify;
    @SerializedName("aosStatus")
    public int aosStatus;
    /**
     * 1 展示充值记录 0 隐藏
     */
    @SerializedName("showRecord")
    public int showRecord;
    @SerializedName("offlineRemind")
    public boolean offlineRemind;
    @SerializedName("attention")
    public boolean attention;
    @SerializedName("hideFamiliarRank")
    private int hideFamiliarRank;
    @SerializedName("hideAngel")
    private int hideAngel;
    @SerializedName("hideRank")
    private int hideRank;
    @SerializedName("hideCommonHobbies")
    private int hideCommonHobbies;
    @SerializedName("hideLevel")
    private int hideLevel;
    @SerializedName("hideGift")
    private int hideGift;
    @SerializedName("hideFamilyRank")
    private int hideFamilyRank;
    @SerializedName("hideLocation")
    private int hideLocation;
    @SerializedName("hideLive")
    private int hideLive;

    // ---------------- 本地数据 ----------------

    public boolean isLogin;
    /**
     * 游客身份所在的家族群id，"0" 表示没有
     */
    public String guestFid = "0";
    public String enterRoom;
    public double longitude;
    public double latitude;
    public long mLastLauchTimes;
    public int enterAppCount;
    public int lastCheckNotificationPermissionTime;
    public boolean isShowWearFansMedalDialog;
    public int senseMenuIndex = 3;
    public int senseFilter;
    public int senseFilterValue;
    private String senseFilterPath;
    private boolean needShowClean;
    private boolean isHideBindPhone;
    private long lastEnterUploadAvatarTime;

    public static UserInfoConfig getInstance() {
        if (instance == null) {
            synchronized (UserInfoConfig.class) {
                if (instance == null) {
                    // 首次从文件加载数据
                    instance = loadFromStorage();
                }
            }
        }
        return instance;
    }

    private static UserInfoConfig loadFromStorage() {
        UserInfoConfig config = null;
        MMKV mmkv = MmkvHelper.INSTANCE.getDefaultMmkv();
        String json = mmkv.getString(KEY_USER_INFO, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                config = GsonUtils.getInstance().fromJson(json, UserInfoConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (config == null) {
            config = new UserInfoConfig();
        }
        if (config.id == null) {
            config.id = "0";
        }
        if (config.fid == null) {
            config.fid = "0";
        }
        if (config.guestFid == null) {
            config.guestFid = "0";
        }
        if (config.interestNew == null) {
            config.interestNew = new TagNew();
        }
        return config;
    }

    private void save() {
        MmkvHelper.INSTANCE.putValue(KEY_USER_INFO, GsonUtils.getInstance().toJson(this));
    }

    /**
     * 退出登录：清掉当前用户的资料，只保留与设备相关的本地数据
     */
    public static void logout() {
        synchronized (UserInfoConfig.class) {
            UserInfoConfig old = getInstance();
            UserInfoConfig config = new UserInfoConfig();
            config.mLastLauchTimes = old.mLastLauchTimes;
            config.enterAppCount = old.enterAppCount;
            config.lastCheckNotificationPermissionTime = old.lastCheckNotificationPermissionTime;
            config.senseMenuIndex = old.senseMenuIndex;
            config.senseFilter = old.senseFilter;
            config.senseFilterValue = old.senseFilterValue;
            config.senseFilterPath = old.senseFilterPath;
            instance = config;
            config.save();
        }
    }

    private static boolean isValidId(String id) {
        return !TextUtils.isEmpty(id) && !"0".equals(id);
    }

    public void updateUserId(String userId) {
        id = TextUtils.isEmpty(userId) ? "0" : userId;
        isLogin = isValidId(id);
        save();
    }

    /**
     * 把接口返回的“我的资料”拷进当前用户
     */
    public void updateFromInfo(UserInfoConfig info) {
        if (info == null || info == this) {
            return;
        }
        if (isValidId(info.id)) {
            id = info.id;
        }
        nickname = info.nickname;
        headPic = info.headPic;
        sex = info.sex;
        birthday = info.birthday;
        age = info.age;
        signature = info.signature;
        canEditSex = info.canEditSex;
        updateInfo = info.updateInfo;
        isFirstLogin = info.isFirstLogin;
        needPic = info.needPic;
        showCleaned = info.showCleaned;
        headPicStatus = info.headPicStatus;
        hasPic = info.hasPic;
        femaleAuditDoor = info.femaleAuditDoor;
        registerType = info.registerType;
        bindedMobile = info.bindedMobile;
        mobile = info.mobile;
        recordMobile = info.recordMobile;
        showRelatedMobile = info.showRelatedMobile;
        isAuthMobile = info.isAuthMobile;
        isTPAuth = info.isTPAuth;
        authPic = info.authPic;
        realPersonMsg = info.realPersonMsg;
        identityVerifyStatus = info.identityVerifyStatus;
        beautyId = info.beautyId;
        level = info.level;
        vipLevel = info.vipLevel;
        mbId = info.mbId;
        wealthLevel = info.wealthLevel;
        charmLevel = info.charmLevel;
        isModerator = info.isModerator;
        moderatorLevel = info.moderatorLevel;
        coin = info.coin == null ? "0" : info.coin;
        mf_coin = info.mf_coin;
        mf_income = info.mf_income;
        fansNum = info.fansNum;
        attentionNum = info.attentionNum;
        guardNum = info.guardNum;
        angelNum = info.angelNum;
        lmNum = info.lmNum;
        newMessageNum = info.newMessageNum;
        inviteMsg = info.inviteMsg;
        daySign = info.daySign;
        fid = info.fid == null ? "0" : info.fid;
        partner = info.partner;
        character = info.character;
        interest = info.interest;
        interestNew = info.interestNew == null ? new TagNew() : info.interestNew;
        baseInfo = info.baseInfo;
        full = info.full;
        audioStatus = info.audioStatus;
        audioLength = info.audioLength;
        audioUrl = info.audioUrl;
        autoGreet = info.autoGreet;
        autoCallStatus = info.autoCallStatus;
        datingStatus = info.datingStatus;
        videoAuth = info.videoAuth;
        voiceAuth = info.voiceAuth;
        audioPrice = info.audioPrice;
        textPrice = info.textPrice;
        voicePrice = info.voicePrice;
        hideFamilyNotify = info.hideFamilyNotify;
        aosStatus = info.aosStatus;
        showRecord = info.showRecord;
        offlineRemind = info.offlineRemind;
        attention = info.attention;
        hideFamiliarRank = info.hideFamiliarRank;
        hideAngel = info.hideAngel;
        hideRank = info.hideRank;
        hideCommonHobbies = info.hideCommonHobbies;
        hideLevel = info.hideLevel;
        hideGift = info.hideGift;
        hideFamilyRank = info.hideFamilyRank;
        hideLocation = info.hideLocation;
        hideLive = info.hideLive;
        isLogin = isValidId(id);
        save();
    }

    /**
     * 本地修改资料后（编辑资料页、完善资料、H5）更新
     */
    public void updateFromMap(Map<String, ?> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            String value = String.valueOf(entry.getValue());
            try {
                switch (entry.getKey()) {
                    case "nickname":
                        nickname = value;
                        break;
                    case "headPic":
                        headPic = value;
                        break;
                    case "signature":
                        signature = value;
                        break;
                    case "birthday":
                        birthday = value;
                        break;
                    case "sex":
                        sex = (int) Double.parseDouble(value);
                        break;
                    case "age":
                        age = (int) Double.parseDouble(value);
                        break;
                    case "canEditSex":
                        canEditSex = Boolean.parseBoolean(value);
                        break;
                    case "partner":
                        partner = value;
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        save();
    }

    public boolean isFemale() {
        return sex == 2;
    }

    /**
     * 是否为自己的主家族
     */
    public boolean isFid(String groupId) {
        return isValidId(groupId) && groupId.equals(fid);
    }

    /**
     * 当前所在的家族：有主家族时为主家族，否则为游客家族
     */
    public String getCurrentFid() {
        return isValidId(fid) ? fid : guestFid;
    }

    public int getAge() {
        if (!TextUtils.isEmpty(birthday)) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday);
                if (date != null) {
                    Calendar birth = Calendar.getInstance();
                    birth.setTime(date);
                    Calendar now = Calendar.getInstance();
                    int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                    if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                            || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                            && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                        years--;
                    }
                    return Math.max(years, 0);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return age;
    }

    public boolean isAvatarUnderReview() {
        return headPicStatus == 1;
    }

    public boolean isNeedShowClean() {
        return needShowClean;
    }

    public void updateNeedShowClean(boolean needShowClean) {
        this.needShowClean = needShowClean;
        save();
    }

    public void updateLaunchTime(long launchTime) {
        mLastLauchTimes = launchTime;
        save();
    }

    public void updateEnterAppCount(int count) {
        enterAppCount = count;
        save();
    }

    public void updateLastCheckNotificationPermissionTime(int time) {
        lastCheckNotificationPermissionTime = time;
        save();
    }

    public void updateLastEnterUploadAvatarTime(long time) {
        lastEnterUploadAvatarTime = time;
        save();
    }

    public void updateIsShowWearFansMedalDialog(boolean isShow) {
        isShowWearFansMedalDialog = isShow;
        save();
    }

    public void updateIsHideBindPhone(boolean isHide) {
        isHideBindPhone = isHide;
        save();
    }

    public void updateMobile(String mobile) {
        this.mobile = mobile;
        save();
    }

    public void updateRecordMobile(boolean recordMobile) {
        this.recordMobile = recordMobile;
        save();
    }

    public void updateCoin(String coin) {
        this.coin = coin == null ? "0" : coin;
        save();
    }

    public void updateAuthStatus(int tpAuth) {
        isTPAuth = tpAuth;
        save();
    }

    public void updateAuthPic(String authPic) {
        this.authPic = authPic;
        save();
    }

    /**
     * H5 回传的认证状态
     *
     * @param realPerson 真人认证状态
     * @param verified   实名认证状态
     */
    public void updateIdentityVerifyStatus(int realPerson, int verified) {
        isTPAuth = realPerson;
        identityVerifyStatus = verified;
        save();
    }

    public void updateAutoPickupSwitch(boolean open) {
        autoGreet = open ? 1 : 0;
        save();
    }

    /**
     * 收费设置，为 null 的项不修改
     */
    public void updateChargeSetting(Integer videoAuth, Integer voiceAuth, Integer audioPrice, Integer textPrice, Integer voicePrice) {
        if (videoAuth != null) {
            this.videoAuth = videoAuth;
        }
        if (voiceAuth != null) {
            this.voiceAuth = voiceAuth;
        }
        if (audioPrice != null) {
            this.audioPrice = audioPrice;
        }
        if (textPrice != null) {
            this.textPrice = textPrice;
        }
        if (voicePrice != null) {
            this.voicePrice = voicePrice;
        }
        save();
    }

    public int getVideoAuth() {
        return videoAuth;
    }

    public int getVoiceAuth() {
        return voiceAuth;
    }

    public int getAudioPrice() {
        return audioPrice;
    }

    public int getTextPrice() {
        return textPrice;
    }

    /**
     * 家族消息免打扰开关切换
     */
    public void updateDisturbedStatus() {
        hideFamilyNotify = hideFamilyNotify == 1 ? 0 : 1;
        save();
    }

    public void updateShowRechargeRecord(int showRecord) {
        this.showRecord = showRecord;
        save();
    }

    public void updateOfflineRemind(boolean remind) {
        offlineRemind = remind;
        save();
    }

    public void updateAttention(boolean attention) {
        this.attention = attention;
        save();
    }

    public boolean isHideFamiliarRank() {
        return hideFamiliarRank == 1;
    }

    public void updateHideFamiliarRank(boolean hide) {
        hideFamiliarRank = hide ? 1 : 0;
        save();
    }

    public boolean isHideAngel() {
        return hideAngel == 1;
    }

    public void updateHideAngel(boolean hide) {
        hideAngel = hide ? 1 : 0;
        save();
    }

    public boolean isHideRank() {
        return hideRank == 1;
    }

    public void updateHideRank(boolean hide) {
        hideRank = hide ? 1 : 0;
        save();
    }

    public boolean isHideCommonHobbies() {
        return hideCommonHobbies == 1;
    }

    public void updateHideCommonHobbies(boolean hide) {
        hideCommonHobbies = hide ? 1 : 0;
        save();
    }

    public boolean isHideLevel() {
        return hideLevel == 1;
    }

    public void updateHideLevel(boolean hide) {
        hideLevel = hide ? 1 : 0;
        save();
    }

    public boolean isHideGift() {
        return hideGift == 1;
    }

    public void updateHideGift(boolean hide) {
        hideGift = hide ? 1 : 0;
        save();
    }

    public boolean isHideFamilyRank() {
        return hideFamilyRank == 1;
    }

    public void updateHideFamilyRank(boolean hide) {
        hideFamilyRank = hide ? 1 : 0;
        save();
    }

    public boolean isHideLocation() {
        return hideLocation == 1;
    }

    public void updateHideLocation(boolean hide) {
        hideLocation = hide ? 1 : 0;
        save();
    }

    public boolean isHideLive() {
        return hideLive == 1;
    }

    public void updateSenseMenuIndex(int index) {
        senseMenuIndex = index;
        save();
    }

    /**
     * 保存用户选择的滤镜和强度
     */
    public void updateSenseFilter(int index, int value, String modelPath) {
        senseFilter = index;
        senseFilterValue = value;
        senseFilterPath = modelPath;
        save();
    }
}
