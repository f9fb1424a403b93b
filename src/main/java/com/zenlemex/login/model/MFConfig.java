/*
 * Holds one shared set of server-supplied settings: display texts, feature switches, prices, tab
 * lists and signature strings, which Gson fills from the server reply using the SerializedName
 * keys. getInstance creates the single shared object, and init then fills it from the default MMKV
 * store. Built-in defaults cover keys that were never written, so values exist before the server
 * answers. updateInfo copies a newly parsed MFConfig into the shared object and writes its values
 * back to MMKV under the keys readFromFile reads, so the next launch starts from the last server
 * values. Both paths also reset the static recharge URLs in WebConstants.
 */
package com.zenlemex.login.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.basemodule.resources.BaseApp;
import com.gj.basemodule.common.WebConstants;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.GsonUtils;
import tv.zenlemex.core.util.Md5Utils;
import tv.zenlemex.core.util.MmkvHelper;

/**
 * 线上服务配置
 */
public class MFConfig {
    /**
     * Parsed from the JSON key "uSig" but saved in MMKV under "userSig"; clearUserSig blanks it
     * both in memory and in MMKV.
     */
    @SerializedName("uSig")
    public String userSig;

    @SerializedName("uSigRoom")
    public String uSigRoom;
    
    @SerializedName("baseInfo")
    public String baseInfo;

    @SerializedName("connectNotice")
    public String connectNotice;

    //名片消息接收提示
    @SerializedName("cardMsgNotice")
    public String cardMsgNotice;

    @SerializedName("chatRemind")
    public String chatRemind;

    //亲密度说明
    @SerializedName("intimacyTips")
    public String intimacyTips;

    @SerializedName("rTips")
    public String rTips;

    @SerializedName("vipTips")
    public String vipTips;

    @SerializedName("vpTips")
    public String vpTips;

    //默认聊天文本
    @SerializedName("defaultTxt")
    public String defaultTxt;

    //匹配超时时间
    @SerializedName("matchLimitTime")
    public int matchLimitTime;

    @SerializedName("femaleSample")
    public String femaleSample;

    /**
     * Gson builds MFConfig through its no-argument constructor, so this initializer of true
     * survives when the server reply lacks the key; readFromFile uses the same default for MMKV.
     */
    @SerializedName("enableAutoCall")
    public boolean enableAutoCall = true;
    //各钻石价格
    @SerializedName("feeConfig")
    public FeeConfig feeConfig;

    /**
     * The double-brace initializer gives a default list of 1 and 2; readFromFile and updateInfo
     * replace the whole list object rather than editing it.
     */
    @SerializedName("hideGiftConfig")
    public ArrayList<Integer> hideGiftConfig = new ArrayList<Integer>(){
        {
            add(1);
            add(2);
        }
    };

    /**
     * Assigned only by Gson parsing and by updateInfo, which also saves it as JSON under
     * "autoCallConf".
     */
    @SerializedName("autoCallConf")
    public AutoCallConf autoCallConf;
    @SerializedName("intimacySet")
    public int intimacySet;

    @SerializedName("familyRank")
    public String familyRank;

    @SerializedName("vcCancelBtnShowDelay")
    public int vcCancelBtnShowDelay;

    /**
     * 默认回复文案列表
     */
    @SerializedName("replyList")
    public List<String> replyList = new ArrayList<>();
    /**
     * 快捷回复文案列表
     */
    @SerializedName("quickReplyText")
    public List<String> quickReplyText = new ArrayList<>();

    @SerializedName("callRemind")
    public List<String> callRemind = new ArrayList<>();

    //抢红包的钻石
    @SerializedName("rpCoin")
    public int rpCoin;

    //最小发包数
    @SerializedName("rpMin")
    public int rpMin;

    //最大发包数
    @SerializedName("rpMax")
    public int rpMax;

    @SerializedName("tCoin")
    public int tCoin;

    /**
     * 业务id列表，id=1是活跃数据，2是附近数据。
     */
    @SerializedName("businessTabs")
    private List<TabModel> businessTabs;

    /**
     * Dating页面的Tabs
     */
    @SerializedName("datingTabs")
    private List<TabModel> datingTabs;

    /**
     * 动态页面的Tabs
     */
    @SerializedName("momentTabs")
    private List<TabModel> momentTabs;

    @SerializedName("familyOfMsgList")
    public boolean familyOfMsgList;

    @SerializedName("msgRed")
    public boolean msgRed;// 消息红点

    @SerializedName("showMsgRemind")
    public boolean showMsgRemind;

    @SerializedName("showMsgBanner")
    public int showMsgBanner;

    @SerializedName("chatOfMsgList")
    public boolean chatOfMsgList;

    @SerializedName("vdReward")
    public boolean vdReward;

    public boolean vdRewardShadow;

    //女神榜红点
    @SerializedName("goddessRank")
    public boolean goddessRank;

    @SerializedName("enableMaleAutoCall")
    public boolean enableMaleAutoCall = true;

    @SerializedName("showAutoCallSwitch")
    public boolean showAutoCallSwitch = true;

    @SerializedName("showFamilyRecTab")
    public boolean showFamilyRecTab = true;

    @SerializedName("maleAutoCallTime")
    public int maleAutoCallTime = 5;

    /**
     * These fields carry no SerializedName, so Gson matches them by their Java names, e.g.
     * "showAgeBanner" or "treatH5".
     */
    public boolean showAgeBanner;
    public boolean showSendGreet;
    public boolean showTreatToast;
    public String  treatH5;
    public String  treatPic;
    @SerializedName("halfRechargePage")
    public String halfRechargePage;
    @SerializedName("fullRechargePage")
    public String fullRechargePage;
    /**
     * Defaults to "0,0" both when read from MMKV and when a null value is saved by updateInfo.
     */
    public String treatWin;


    private Context mContext;
    public int doorType;

    //获取单例的唯一入口
    public static MFConfig getInstance() {
        // The outer check skips the lock once the object exists; the inner check stops two threads
        // that both saw null from each constructing one. Both checks rely on the field being
        // volatile. Calling this does not load anything, so values stay at their field
        // initializers until init runs.
        if (null == instance) {
            synchronized (MFConfig.class) {
                if (null == instance) {
                    instance = new MFConfig();
                }
            }
        }
        return instance;
    }

    //初始化，赋予初始值
    private MFConfig readFromFile() {
        // Writes into the static instance, not this, yet it reads halfRechargePage and
        // fullRechargePage from this when setting the WebConstants URLs below. Both refer to the
        // same object only when init is called on the object getInstance returned.
        MMKV mmkv = MmkvHelper.INSTANCE.getDefaultMmkv();
        instance.femaleSample = mmkv.getString("femaleSample", "");
        instance.baseInfo = mmkv.getString("baseInfo", "");
        // The list keys default to "[]", so a first launch yields empty lists rather than null.
        String replyString = mmkv.getString("replyList", "[]");
        instance.replyList = GsonUtils.getInstance().fromJsonType(replyString, new TypeToken<List<String>>() {
        }.getType());
        String quickText = mmkv.getString("quickReplyText", "[]");
        instance.quickReplyText = GsonUtils.getInstance().fromJsonType(quickText, new TypeToken<List<String>>() {
        }.getType());
        String callRemindStr = mmkv.getString("callRemind", "[]");
        instance.callRemind = GsonUtils.getInstance().fromJsonType(callRemindStr, new TypeToken<List<String>>() {
        }.getType());
        // This default (ids 1, 2, 3) applies only while the key is absent. Once updateInfo has
        // saved any value, even "[]", the stored value wins, and getBusinessTabs covers the empty
        // case.
        String tabsString = mmkv.getString("businessTabs", "[{\"id\":1, \"name\": \"活跃\"}, {\"id\":2, \"name\": \"附近\"}, {\"id\":3, \"name\": \"新人\"}]");
        instance.businessTabs = GsonUtils.getInstance().fromJsonType(tabsString, new TypeToken<List<TabModel>>() {
        }.getType());
        String datingTabsString = mmkv.getString("datingTabs", "[{\"id\":1, \"name\": \"推荐\"}, {\"id\":2, \"name\": \"同省\"}]");
        instance.datingTabs = GsonUtils.getInstance().fromJsonType(datingTabsString, new TypeToken<List<TabModel>>() {
        }.getType());
        instance.chatRemind = mmkv.getString("chatRemind", "");
        instance.intimacyTips = mmkv.getString("intimacyTips", "1. 每消费1钻石，热度可增长1\n" +
                "2. 热度达15，可解锁语音视频通话\n" +
                "3. 热度达30，可解锁图片\n" +
                "4. 热度越高，热度排名越靠前\n" +
                "5. 每日需为对方消费（对方魅力等级x10）的钻石，才可以维持热度不下降哦\n" +
                "例：对方魅力等级为8，则每日需为TA消费80钻石");
        // Parsed only when a non-empty string is stored; otherwise the field keeps its null
        // initial value. A null feeConfig saved by updateInfo is stored as the JSON text "null",
        // which is not empty and parses back to null.
        String feeString = mmkv.getString("feeConfig", null);
        if (!TextUtils.isEmpty(feeString)) {
            instance.feeConfig = GsonUtils.getInstance().fromJsonType(feeString, new TypeToken<FeeConfig>() {
            }.getType());
        }
        instance.tCoin = mmkv.getInt("tCoin", 0);
        instance.rTips = mmkv.getString("rTips", "文明公告：平台对聊天室内容进行24小时巡查，我们倡导文明聊天，严禁传播任何涉政、涉军、涉恐、涉暴及色情低俗等违规或违法的内容。");
        instance.familyOfMsgList = mmkv.getBoolean("familyOfMsgList", false);
        instance.chatOfMsgList = mmkv.getBoolean("chatOfMsgList", true);
        instance.msgRed = mmkv.getBoolean("msgRed", false);
        instance.showMsgRemind = mmkv.getBoolean("showMsgRemind", false);
        instance.goddessRank = mmkv.getBoolean("goddessRank", false);
        instance.intimacySet = mmkv.getInt("intimacySet", 50);
        instance.familyRank = mmkv.getString("familyRank", "");
        instance.vcCancelBtnShowDelay = mmkv.getInt("vcCancelBtnShowDelay", 5);
        instance.rpCoin = mmkv.getInt("rpCoin", 30);
        instance.rpMin = mmkv.getInt("rpMin", 3);
        instance.rpMax = mmkv.getInt("rpMax", 10);
        instance.vipTips = mmkv.getString("vipTips", "价值68元钻石待领取");
        instance.vpTips = mmkv.getString("vpTips", "");
        instance.defaultTxt = mmkv.getString("defaultTxt", "");
        instance.matchLimitTime = mmkv.getInt("matchLimitTime", 10);
        instance.showMsgBanner = mmkv.getInt("showMsgBanner", 0);
        instance.userSig = mmkv.getString("userSig", "");
        instance.uSigRoom = mmkv.getString("uSigRoom", "");
        instance.connectNotice = mmkv.getString("connectNotice","对方已成功接收该消息。若对方谎称未收到消息或消息被平台屏蔽，请联系客服进行举报。");
        instance.cardMsgNotice = mmkv.getString("cardMsgNotice","您已成功接收对方发送的名片消息。");
        instance.showAgeBanner = mmkv.getBoolean("showAgeBanner", false);
        instance.showSendGreet = mmkv.getBoolean("showSendGreet",false);
        instance.showTreatToast = mmkv.getBoolean("showTreatToast",false);
        // rpWindowBg and the other fields declared after updateInfo are loaded here too, each with
        // its own default.
        instance.rpWindowBg = mmkv.getString("rpWindowBg", "");
        instance.doorType = mmkv.getInt("doorType", 0);
        instance.maleDatingBtnName = mmkv.getString("maleDatingBtnName","视频聊天");
        // treatH5 falls back to WebConstants.PREVENT_FRAU, while treatPic falls back to null.
        instance.treatH5 = mmkv.getString("treatH5",WebConstants.PREVENT_FRAU);
        instance.treatPic = mmkv.getString("treatPic",null);
        instance.treatWin = mmkv.getString("treatWin","0,0");
        // The defaults are the current static recharge URLs in WebConstants, so a device that
        // never received server values keeps those URLs.
        instance.halfRechargePage = mmkv.getString("halfRechargePage", WebConstants.RECHARGE_WEB_URL_FOR_CHAT_HALF);
        instance.fullRechargePage = mmkv.getString("fullRechargePage", WebConstants.RECHARGE_WEB_URL_FOR_CHAT_NEW);
        instance.showFilterPopup = mmkv.getBoolean("showFilterPopup", false);
        instance.showTaskRedPacket = mmkv.getBoolean("showTaskRedPacket", false);
        instance.taskCoin = mmkv.getInt("taskCoin", 35);
        instance.rpCheckPlan = mmkv.getInt("rpCheckPlan", 1);
        instance.msgBanner = mmkv.getString("msgBanner","本平台为陪聊娱乐平台，请文明聊天，遵守《平台公约》");

        instance.callVideoBanner = mmkv.getString("callVideoBanner","此通话为视频娱乐陪聊，通话过程中请注意自己的隐私，如对方违规请立即举报！");
        instance.callAudioBanner = mmkv.getString("callAudioBanner","此通话为语音娱乐陪聊，通话过程中请注意自己的隐私，如对方违规请立即举报！");
        instance.openCardMsg = mmkv.getBoolean("openCardMsg", false);
        instance.showQuiz = mmkv.getBoolean("showQuiz", false);
        instance.hideDatingTab = mmkv.getBoolean("hideDatingTab", true);
        instance.hideRank = mmkv.getBoolean("hideRank", true);
        instance.enableAutoCall = mmkv.getBoolean("enableAutoCall",true);
        instance.showAutoCallSwitch = mmkv.getBoolean("showAutoCallSwitch",true);
        instance.enableMaleAutoCall = mmkv.getBoolean("enableMaleAutoCall",true);
        instance.maleAutoCallTime = mmkv.getInt("maleAutoCallTime",5);

        // updateInfo saves this list with toString, so 1 and 2 are stored as "[1, 2]", which Gson
        // parses back into the same Integer list. An empty stored string falls back to the list of
        // 1 and 2.
        String gsonStr = mmkv.getString("hideGiftConfig","[1,2]");
        if (TextUtils.isEmpty(gsonStr)){
            gsonStr = "[1,2]";
        }
        instance.hideGiftConfig = GsonUtils.getInstance().fromJsonType(gsonStr,new TypeToken<List<Integer>>(){}.getType());

        // 设置URL
        WebConstants.RECHARGE_WEB_URL_FOR_CHAT_HALF = WebConstants.getFullWebUrl(halfRechargePage);
        WebConstants.RECHARGE_WEB_URL_FOR_CHAT_NEW = WebConstants.getFullWebUrl(fullRechargePage);

        instance.showFamilyRecTab = mmkv.getBoolean("showFamilyRecTab",true);
        return instance;
    }

    /**
     * Clears both signatures in MMKV as well as in memory, so a later readFromFile also yields
     * empty strings.
     */
    public void clearUserSig() {
        MmkvHelper.INSTANCE.putValue("userSig", "");
        userSig = "";
        MmkvHelper.INSTANCE.putValue("uSigRoom", "");
        uSigRoom = "";
    }

    public List<TabModel> getBusinessTabs() {
        // Parses three built-in tabs (ids 4, 1, 2, each with a desc404 text) and stores them back
        // in the field, so later calls reuse them. Example: the server sends "businessTabs": [],
        // updateInfo saves "[]", the next launch parses an empty list, and the first call here
        // returns the three built-in tabs.
        if (businessTabs == null || businessTabs.isEmpty()) {
            // 做个兜底
            String tabsString = "[{\"id\":4, \"name\": \"同省\", \"desc404\": \"还没有找到同省的好友哦，先看看附近吧\"}, {\"id\":1, \"name\": \"活跃\", \"desc404\": \"还没有好友哦\"}, {\"id\":2, \"name\": \"附近\", \"desc404\": \"还没有好友哦\"}]";
            businessTabs = GsonUtils.getInstance().fromJsonType(tabsString, new TypeToken<List<TabModel>>() {
            }.getType());
        }
        return businessTabs;
    }

    public List<TabModel> getDatingTabs() {
        // Same lazy fallback with two tabs, ids 1 and 2. Unlike the readFromFile default, these
        // carry desc404 texts.
        if (datingTabs == null || datingTabs.isEmpty()) {
            // 做个兜底
            String tabsString = "[{\"id\":1, \"name\": \"活跃\", \"desc404\": \"没找到合适的视频对象，试试刷新列表或者修改筛选范围吧\"}, {\"id\":2, \"name\": \"同省\", \"desc404\": \"没找到合适的视频对象哦，试试刷新列表或者看看推荐吧\"}]";
            datingTabs = GsonUtils.getInstance().fromJsonType(tabsString, new TypeToken<List<TabModel>>() {
            }.getType());
        }
        return datingTabs;
    }

    @Nullable
    public File getLocalBaseInfoFile(){
        // Only builds a path and does not check that the file exists. The name is the MD5 of
        // baseInfo, so a changed baseInfo maps to a different file. Android's getExternalFilesDir
        // returns null when shared storage is unavailable, and then this method returns null.
        String md5 = Md5Utils.md5(baseInfo);
        File files = BaseApp.INSTANCE.getExternalFilesDir(null);
        if(files != null){
            String filePath = files.getAbsolutePath() + File.separator + md5;
            return new File(filePath);
        }else {
            return null;
        }
    }

    public List<TabModel> getMomentTabs() {
        // readFromFile does not load momentTabs, so after init this fallback (ids 1, 2, 3) is what
        // callers get until updateInfo supplies tabs.
        if (momentTabs == null || momentTabs.isEmpty()) {
            // 做个兜底
            String tabsString = "[{\"id\":1, \"name\": \"全部\"},{\"id\":2, \"name\": \"附近\"}, {\"id\":3, \"name\": \"关注\"}]";
            momentTabs = GsonUtils.getInstance().fromJsonType(tabsString, new TypeToken<List<TabModel>>() {
            }.getType());
        }
        return momentTabs;
    }

    //开始进行初始化
    public void init(Context context) {
        // Call on the object from getInstance, before relying on any value; readFromFile fills the
        // shared instance.
        this.mContext = context;
        readFromFile();
    }

    public void updateInfo(MFConfig mfConfig) {
        // round is reset to 0 on every update and is never loaded from or saved to MMKV.
        round = 0;
        femaleSample = mfConfig.femaleSample;
        // The three text lists are refilled in place, so references to them taken earlier see the
        // new contents.
        replyList.clear();
        replyList.addAll(mfConfig.replyList);
        quickReplyText.clear();
        quickReplyText.addAll(mfConfig.quickReplyText);
        callRemind.clear();
        callRemind.addAll(mfConfig.callRemind);
        // Other fields, including the tab lists, feeConfig and hideGiftConfig, take the new
        // object's references directly, so later edits to mfConfig's lists also show here.
        feeConfig = mfConfig.feeConfig;
        baseInfo = mfConfig.baseInfo;

        businessTabs = mfConfig.businessTabs;
        datingTabs = mfConfig.datingTabs;
        momentTabs = mfConfig.momentTabs;
        chatRemind = mfConfig.chatRemind;
        intimacyTips = mfConfig.intimacyTips;
        tCoin = mfConfig.tCoin;
        rTips = mfConfig.rTips;
        familyOfMsgList = mfConfig.familyOfMsgList;
        chatOfMsgList = mfConfig.chatOfMsgList;
        msgRed = mfConfig.msgRed;
        showMsgRemind = mfConfig.showMsgRemind;
        vdReward = mfConfig.vdReward;
        goddessRank = mfConfig.goddessRank;
        intimacySet = mfConfig.intimacySet;
        familyRank = mfConfig.familyRank;
        vcCancelBtnShowDelay = mfConfig.vcCancelBtnShowDelay;
        rpCoin = mfConfig.rpCoin;
        rpMin = mfConfig.rpMin;
        rpMax = mfConfig.rpMax;
        vipTips = mfConfig.vipTips;
        vpTips = mfConfig.vpTips;
        defaultTxt = mfConfig.defaultTxt;
        matchLimitTime = mfConfig.matchLimitTime;
        showMsgBanner = mfConfig.showMsgBanner;
        userSig = mfConfig.userSig;
        uSigRoom = mfConfig.uSigRoom;
        connectNotice = mfConfig.connectNotice;
        cardMsgNotice = mfConfig.cardMsgNotice;
        showAgeBanner = mfConfig.showAgeBanner;
        showSendGreet = mfConfig.showSendGreet;
        showTreatToast = mfConfig.showTreatToast;
        rpWindowBg = mfConfig.rpWindowBg;
        doorType = mfConfig.doorType;
        maleDatingBtnName = mfConfig.maleDatingBtnName;
        treatH5 = mfConfig.treatH5;
        treatPic = mfConfig.treatPic;
        treatWin = mfConfig.treatWin;

        halfRechargePage = mfConfig.halfRechargePage;
        fullRechargePage = mfConfig.fullRechargePage;
        showFilterPopup = mfConfig.showFilterPopup;
        showTaskRedPacket = mfConfig.showTaskRedPacket;
        taskCoin = mfConfig.taskCoin;
        rpCheckPlan = mfConfig.rpCheckPlan;
        msgBanner = mfConfig.msgBanner;
        callVideoBanner = mfConfig.callVideoBanner;
        callAudioBanner = mfConfig.callAudioBanner;
        openCardMsg = mfConfig.openCardMsg;
        showQuiz = mfConfig.showQuiz;
        hideGiftConfig = mfConfig.hideGiftConfig;
        hideDatingTab = mfConfig.hideDatingTab;
        hideRank = mfConfig.hideRank;
        enableAutoCall = mfConfig.enableAutoCall;
        showAutoCallSwitch = mfConfig.showAutoCallSwitch;
        enableMaleAutoCall = mfConfig.enableMaleAutoCall;
        maleAutoCallTime = mfConfig.maleAutoCallTime;
        showFamilyRecTab = mfConfig.showFamilyRecTab;
        autoCallConf = mfConfig.autoCallConf;

        //在本地持久化保存起来，下次进应用时作为初始值
        MMKV mmkv = MmkvHelper.INSTANCE.getDefaultMmkv();
        mmkv.putString("femaleSample", mfConfig.femaleSample);
        mmkv.putString("replyList", GsonUtils.getInstance().toJson(replyList));
        mmkv.putString("quickReplyText", GsonUtils.getInstance().toJson(quickReplyText));
        mmkv.putString("callRemind", GsonUtils.getInstance().toJson(callRemind));
        mmkv.putString("feeConfig", GsonUtils.getInstance().toJson(feeConfig));
        mmkv.putString("businessTabs", GsonUtils.getInstance().toJson(businessTabs));
        mmkv.putString("datingTabs", GsonUtils.getInstance().toJson(datingTabs));
        mmkv.putString("momentTabs", GsonUtils.getInstance().toJson(momentTabs));
        mmkv.putString("autoCallConf",GsonUtils.getInstance().toJson(autoCallConf));
        mmkv.putString("baseInfo", baseInfo);
        mmkv.putString("chatRemind", chatRemind);
        mmkv.putString("intimacyTips", intimacyTips);
        mmkv.putInt("tCoin", tCoin);
        mmkv.putString("rTips", rTips);
        mmkv.putBoolean("familyOfMsgList", familyOfMsgList);
        mmkv.putBoolean("chatOfMsgList", chatOfMsgList);
        mmkv.putBoolean("msgRed", msgRed);
        mmkv.putBoolean("showMsgRemind", showMsgRemind);
        mmkv.putBoolean("goddessRank", goddessRank);
        mmkv.putInt("intimacySet", intimacySet);
        mmkv.putString("familyRank", familyRank);
        mmkv.putInt("vcCancelBtnShowDelay", vcCancelBtnShowDelay);
        mmkv.putInt("rpCoin", rpCoin);
        mmkv.putInt("rpMin", rpMin);
        mmkv.putInt("rpMax", rpMax);
        mmkv.putString("vipTips", vipTips);
        mmkv.putString("vpTips", vpTips);
        mmkv.putString("defaultTxt", defaultTxt);
        mmkv.putInt("matchLimitTime", matchLimitTime);
        mmkv.putString("userSig", userSig);
        mmkv.putString("uSigRoom", uSigRoom);
        mmkv.putString("connectNotice",connectNotice);
        mmkv.putString("cardMsgNotice",cardMsgNotice);
        mmkv.putBoolean("showSendGreet",showSendGreet);
        mmkv.putBoolean("showTreatToast",showTreatToast);
        mmkv.putString("rpWindowBg",rpWindowBg);
        mmkv.putInt("doorType",doorType);
        mmkv.putString("maleDatingBtnName",maleDatingBtnName);
        // A null treatH5, treatWin or recharge page is saved as the same default readFromFile
        // would use, so the next launch reads that value.
        mmkv.putString("treatH5",treatH5 == null ? WebConstants.PREVENT_FRAU : treatH5);
        mmkv.putString("treatPic",treatPic);
        mmkv.putString("treatWin",treatWin == null ? "0,0": treatWin);
        mmkv.putString("halfRechargePage", halfRechargePage == null ? WebConstants.RECHARGE_WEB_URL_FOR_CHAT_HALF : halfRechargePage);
        mmkv.putString("fullRechargePage", fullRechargePage == null ? WebConstants.RECHARGE_WEB_URL_FOR_CHAT_NEW : fullRechargePage);
        mmkv.putBoolean("showFilterPopup", showFilterPopup);
        mmkv.putBoolean("showTaskRedPacket", showTaskRedPacket);
        mmkv.putInt("taskCoin", taskCoin);
        mmkv.putInt("rpCheckPlan", rpCheckPlan);
        mmkv.putString("msgBanner",msgBanner);
        mmkv.putString("callVideoBanner",callVideoBanner);
        mmkv.putString("callAudioBanner",callAudioBanner);
        mmkv.putBoolean("openCardMsg", openCardMsg);
        mmkv.putBoolean("showQuiz", showQuiz);
        // Saved with the list's toString rather than Gson; the resulting "[1, 2]" form is still
        // valid JSON for readFromFile.
        mmkv.putString("hideGiftConfig",hideGiftConfig.toString());
        mmkv.putBoolean("hideDatingTab", hideDatingTab);
        mmkv.putBoolean("hideRank", hideRank);

        mmkv.putBoolean("enableAutoCall",enableAutoCall);
        mmkv.putBoolean("showAutoCallSwitch",showAutoCallSwitch);
        mmkv.putBoolean("enableMaleAutoCall",enableMaleAutoCall);
        mmkv.putInt("maleAutoCallTime",maleAutoCallTime);
        // The static URLs change only when the server sent a page; with null they keep their
        // current values, which is also what was saved above.
        if (halfRechargePage != null) {
            WebConstants.RECHARGE_WEB_URL_FOR_CHAT_HALF = WebConstants.getFullWebUrl(halfRechargePage);
        }
        if (fullRechargePage != null) {
            WebConstants.RECHARGE_WEB_URL_FOR_CHAT_NEW = WebConstants.getFullWebUrl(fullRechargePage);
        }
        mmkv.putBoolean("showFamilyRecTab", showFamilyRecTab);
        mmkv.apply();

    }

    public String maleDatingBtnName;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile MFConfig instance;

    public boolean showFilterPopup;
    @SerializedName("showTaskRedPacket")
    public boolean showTaskRedPacket;
    @SerializedName("taskCoin")
    public int taskCoin;
    @SerializedName("rpCheckPlan")
    public int rpCheckPlan;
    @SerializedName("msgBanner")
    public String msgBanner;
    @SerializedName("callVideoBanner")
    public String callVideoBanner;
    @SerializedName("callAudioBanner")
    public String callAudioBanner;
    @SerializedName("openCardMsg")
    public boolean openCardMsg;
    @SerializedName("showQuiz")
    public boolean showQuiz;
    @SerializedName("hideDatingTab")
    public boolean hideDatingTab;
    @SerializedName("hideRank")
    public boolean hideRank;
    /**
     * Set to 0 here and in updateInfo; this class never loads it from MMKV.
     */
    public int round = 0;
    public String rpWindowBg;
    /**
     * Three Integer lists under the keys video, voice and msg; updateInfo saves the whole object
     * as one JSON string under "feeConfig".
     */
    public static class FeeConfig {
        //视频通话消费数组
        @SerializedName("video")
        public List<Integer> video;
        //语音通话消费数组
        @SerializedName("voice")
        public List<Integer> voice;
        //私聊消息消费数组
        @SerializedName("msg")
        public List<Integer> msg;
    }

    /**
     * Four int values parsed from the server's autoCallConf object; updateInfo saves it as JSON
     * under "autoCallConf".
     */
    public static class AutoCallConf{
        @SerializedName("intervalTime")
        public int intervalTime;
        @SerializedName("openAppTime")
        public int openAppTime;
        @SerializedName("callSuccessTime")
        public int callSuccessTime;
        @SerializedName("callFailedTime")
        public int callFailedTime;

    }


}
