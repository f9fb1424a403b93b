/*
 * Keeps one process-wide set of user preferences, stored mostly in MMKV, with a few keys in the
 * "cfg" SharedPreferences file. getInstance creates the single instance on first use through
 * loadFromStorage, which copies a fixed group of global keys into public fields. Each matching
 * setter updates both the field and storage. Most other methods read and write storage directly,
 * with keys that embed UserInfoConfig's current id so each account keeps its own values.
 * Strategy-window flags, notification time and the max dynamic id are loaded lazily by
 * loadStrategyCache, and several per-key lookups are memoized in HashMaps that are filled on first
 * read.
 */
package com.gj.basemodule.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Consts;
import com.gj.basemodule.model.RecommendConfigBean;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlemex.login.model.MFConfig;
import com.tencent.mmkv.MMKV;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import image.loader.log.DebugLog;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.MmkvHelper;

public class UserPrefs {
    /**
     * Declared volatile so the unsynchronized null test in getInstance sees a fully built instance
     * once another thread has published it.
     */
    private static volatile UserPrefs instance;
    /**
     * Set to true only by loadStrategyCache. After that, getNotificationTime and
     * isStrategyWindowShown answer from memory, and getMaxDynamicId stops rereading storage.
     */
    private boolean isStrategyLoaded;
    private long notificationTime;
    /**
     * Stays null until loadStrategyCache parses stored JSON or addStrategyWindowShown creates it.
     * The whole map is serialized back on every add.
     */
    private Map<String, Boolean> strategyWindowShowMap;
    /**
     * Holds the config last parsed or created by shouldShowRecommend. setRecommendNoShow and
     * recordRecommendShown change this object and write it under whatever key they are given, so
     * they act on the config loaded by the most recent shouldShowRecommend call.
     */
    private RecommendConfigBean recommendConfig;
    /**
     * Persisted as the text "true" or "false" rather than as a boolean, and parsed back with
     * Boolean.parseBoolean, so any other stored text reads as false.
     */
    public boolean logged = false;

    public boolean updateCookieToNew;
    /**
     * isCacheEnabled and isInitialized are neither loaded nor saved in this class, so each new
     * instance starts from these initializers.
     */
    public boolean isCacheEnabled = true;
    public boolean isOpenFloatingWindow = true;
    public boolean isShowFloatingHint;
    public boolean isInitialized = false;
    /**
     * A value of 0 means not yet known. getMaxDynamicId returns any positive value without
     * touching storage.
     */
    private long maxDynamicId;
    public String targetIP;
    public boolean isShowPrivateDialog;
    public boolean isTeenMode;
    public boolean isAppearsOnGiftBroadcast;
    /**
     * Memo of stored dialog dates keyed by the id argument. It is filled by both the setter and
     * the getter.
     */
    private Map<String, String> lastShowTeenModeDialogDateMap;
    public String teenModePassword;
    /**
     * Static and never persisted here, so it lasts only for the life of the process.
     */
    public static boolean protocolDialogDeclined;
    public String avoidCheatUrl;
    public int focusMovedHintCount; // 焦点移动提示展示次数
    /**
     * Memo of per-room flags. Once a room is looked up, its value comes from this map and not from
     * storage.
     */
    public Map<String, Boolean> liveFingerShowMap;
    public boolean syncCookie;
    public int lastVersionCode;

    /**
     * Builds a fresh instance and fills each persisted field from the default MMKV store with a
     * per-key default. The floating window, floating hint, private dialog and gift broadcast flags
     * default to true, and targetIP defaults to Consts.APP_DOMAIN_A.
     */
    private static UserPrefs loadFromStorage() {
        UserPrefs userPrefs = new UserPrefs();
        MMKV mmkv = MmkvHelper.INSTANCE.getDefaultMmkv();
        // Read with getString to match setLogged, which writes the flag as a string.
        userPrefs.logged = Boolean.parseBoolean(mmkv.getString("logged", "false"));
        userPrefs.updateCookieToNew = mmkv.getBoolean("updateCookieToNew", false);
        userPrefs.targetIP = mmkv.getString("targetIP", Consts.APP_DOMAIN_A);
        userPrefs.isOpenFloatingWindow = mmkv.getBoolean("isOpenFloatingWindow", true);
        userPrefs.isShowFloatingHint = mmkv.getBoolean("isShowFloatingHint", true);
        userPrefs.isShowPrivateDialog = mmkv.getBoolean("isShowPrivateDialog", true);
        userPrefs.teenModePassword = mmkv.getString("teenModePassword", "");
        userPrefs.isTeenMode = mmkv.getBoolean("isTeenMode", false);
        userPrefs.isAppearsOnGiftBroadcast = mmkv.getBoolean("isAppearsOnGiftBroadcast", true);
        userPrefs.avoidCheatUrl = mmkv.getString("avoidCheatUrl", "");
        userPrefs.focusMovedHintCount = mmkv.getInt("focusMovedHintCount", 0);
        // The storage key "syncCookie2" differs from the field name. setSyncCookie writes the same
        // key, and the two must stay matched.
        userPrefs.syncCookie = mmkv.getBoolean("syncCookie2", false);
        userPrefs.lastVersionCode = mmkv.getInt("lastVersionCode", 0);
        return userPrefs;
    }

    /**
     * Returns the other of the two domains. When targetIP equals APP_DOMAIN_A the result is
     * APP_DOMAIN_B, and for any other targetIP it is APP_DOMAIN_A. It goes through getInstance, so
     * it triggers the first load if needed.
     */
    public static String getSwitchedDomain() {
        return !getInstance().targetIP.equals(Consts.APP_DOMAIN_A) ? Consts.APP_DOMAIN_A : Consts.APP_DOMAIN_B;
    }

    public static UserPrefs getInstance(){
        if (instance == null) {
            // Locks on AppConfig.class, not on this class, so any other code that synchronizes on
            // AppConfig.class competes with this first load.
            synchronized (AppConfig.class) {
                if (instance == null) {
                    // 首次从文件加载数据
                    instance = loadFromStorage();
                }
            }
        }
        return  instance;
    }



    public void setLogged(boolean logged){
        this.logged = logged;
        // Written as text so that loadFromStorage's getString and parseBoolean can read it back.
        MmkvHelper.INSTANCE.putValue("logged",String.valueOf(logged));
    }

    public boolean isLogged() {
        return logged;
    }

    /**
     * Returns false at once when sex is 1, without touching recommendConfig. Otherwise it parses
     * the JSON bean stored under key and returns false if isNoShow is set. It returns true if the
     * bean was never shown (time 0) or was last shown on another day, and otherwise true while
     * count is at most 2. Combined with recordRecommendShown, this allows three shows a day:
     * counts 1, 2 and 3 are recorded after true answers, and then count 3 gives false.
     */
    public boolean shouldShowRecommend(String key) {
        int sex = UserInfoConfig.getInstance().sex;
        if (1 == sex) {
            return false;
        }
        String recommendStr = MmkvHelper.INSTANCE.getString(key);
        if (!TextUtils.isEmpty(recommendStr)) {
            // A TypeToken gives Gson the target type, and the parsed bean replaces any config held
            // from an earlier key.
            recommendConfig = new Gson().fromJson(recommendStr, new TypeToken<RecommendConfigBean>() {
            }.getType());

            if (recommendConfig.isNoShow) {
                return false;
            }
            if (recommendConfig.time == 0) {
                return true;
            }
            if (!TimeUtils.isToday(recommendConfig.time)) {
                return true;
            }
            return recommendConfig.count <= 2;
        } else {
            // Nothing is stored under this key, so a fresh bean is kept for the later record or
            // no-show calls to change and save.
            recommendConfig = new RecommendConfigBean();
            return true;
        }
    }

    public void setTargetIP(String ip) {
        this.targetIP = ip;
        MmkvHelper.INSTANCE.putValue("targetIP", ip);
    }



    public boolean hasShowAutoPickupTips() {
        // The key carries the current user id, so each account has its own flag, defaulting to
        // false.
        return MmkvHelper.INSTANCE.getBooleanOrDefault("hasShowAutoPickupSettingsTips_" + UserInfoConfig.getInstance().id, false);
    }

    public void setAutoPickupTipsShown(boolean hasShow) {
        MmkvHelper.INSTANCE.putValue("hasShowAutoPickupSettingsTips_" + UserInfoConfig.getInstance().id,  hasShow);
    }

    public void setBeautyTipsShown(boolean hasShow) {
        MmkvHelper.INSTANCE.putValue("hasShowBeautySettingsTips_" + UserInfoConfig.getInstance().id,  hasShow);
    }




    public boolean hasShownBeautyTips() {
        return MmkvHelper.INSTANCE.getBooleanOrDefault("hasShowBeautySettingsTips_" + UserInfoConfig.getInstance().id, false);
    }

    public boolean hasShownAllTaskCompleted() {
        return MmkvHelper.INSTANCE.getBooleanOrDefault("showedAllTaskCompleted_" + UserInfoConfig.getInstance().id, false);
    }

    public boolean isAutoPopupVideoSpeedDatingDesc() {
        return MmkvHelper.INSTANCE.getBooleanOrDefault("isAutoPopupVideoSpeedDatingDesc_" + UserInfoConfig.getInstance().id, true);
    }

    /**
     * The stored value is a comma-joined list built by openRedPackage. The test is a substring
     * match on the whole list, not a match on whole entries. Any exception gives false.
     */
    public boolean isRedPackageOpened(String packageId) {
        try {
            String key = UserInfoConfig.getInstance().id + "_opened_redpackage";
            String openedPackageList = MmkvHelper.INSTANCE.getStringOrDefault(key, "");
            return openedPackageList.contains(packageId);
        }catch (Exception e){
            return  false;
        }
    }

    public boolean isTimUpgraded(String uid) {
        try {
            // This list uses one global key, not a per-user one, so every account shares it.
            String requestUpgradeList = MmkvHelper.INSTANCE.getStringOrDefault("has_request_upgrade_tim", "");
            return requestUpgradeList.contains(uid);
        } catch (Exception e){
            return false;
        }
    }


    public void setTimUpgraded(String uid) {
        // Appends the uid and a comma with no check for duplicates, so repeated calls lengthen the
        // list.
        MmkvHelper.INSTANCE.putValue("has_request_upgrade_tim", MmkvHelper.INSTANCE.getStringOrDefault("has_request_upgrade_tim", "") + uid+",");
    }

    public boolean isRedPackageDeactivated(String packageId) {
        try {
            String key = UserInfoConfig.getInstance().id + "_redpackage_deactivated";
            String deactivatedPackageList = MmkvHelper.INSTANCE.getStringOrDefault(key, "");
            // Reads the list built by deactivateRedPackage and applies the same substring match.
            return deactivatedPackageList.contains(packageId);
        }catch (Exception e){
            return  false;
        }
    }

    public boolean hasPRemindNotice() {
        try {
            return MmkvHelper.INSTANCE.getBooleanOrDefault("hasPRemindNotice_" + UserInfoConfig.getInstance().id, false);
        }catch (Exception e){
            return  false;
        }
    }

    public void setPRemindNotice(boolean bl) {
        MmkvHelper.INSTANCE.putValue("hasPRemindNotice_" + UserInfoConfig.getInstance().id, bl);
    }

    /**
     * A positive value in memory is returned first. Before the strategy cache has loaded, the
     * value is read from "max_dynamic_id". Once it has loaded, the field already holds the stored
     * value, so 0 is returned without another read. This method does not set isStrategyLoaded
     * itself.
     */
    public long getMaxDynamicId() {
        if(maxDynamicId>0){
            return maxDynamicId;
        }
        if(!isStrategyLoaded){
            maxDynamicId = MmkvHelper.INSTANCE.getLongOrDefault("max_dynamic_id",0L);
        }
        return maxDynamicId;
    }

    public boolean hasInitialledIntimacy() {
        // Per-user flag written by setInitialledIntimacy, defaulting to false.
        return  MmkvHelper.INSTANCE.getBooleanOrDefault("hasInitialledIntimacy_" + UserInfoConfig.getInstance().id, false);
    }

    public boolean isBanNoticeShownFor(String id) {
        try {
            String key = UserInfoConfig.getInstance().id + "_show_ban_notice";
            String bannedIds = MmkvHelper.INSTANCE.getStringOrDefault(key, "");
            // Substring match against the comma list built by addBanNotice and trimmed by
            // clearBanNotice.
            return bannedIds.contains(id);
        }catch (Exception e){
            return  false;
        }
    }

    public int getGreetCount(String toUid) {
        // The key has the form "<currentId>_greet_to_<toUid>", so counts are kept per sender and
        // receiver pair, starting at 0.
        return MmkvHelper.INSTANCE.getIntOrDefault(UserInfoConfig.getInstance().id + "_greet_to_" + toUid, 0);
    }

    public void increaseGreetCount(String toUid) {
        // Reads, adds one, then writes, as separate steps. For example, a stored 2 becomes 3.
        int count = getGreetCount(toUid) + 1;
        MmkvHelper.INSTANCE.putValue(UserInfoConfig.getInstance().id + "_greet_to_" + toUid, count);
    }



    public void setShowPrivateDialog(boolean isShowPrivateDialog) {
        // The field and the global key are updated together, so the next loadFromStorage returns
        // the same value.
        this.isShowPrivateDialog = isShowPrivateDialog;
        MmkvHelper.INSTANCE.putValue("isShowPrivateDialog", isShowPrivateDialog);
    }

    public void setAllTaskCompletedShown() {
        MmkvHelper.INSTANCE.putValue("showedAllTaskCompleted_" + UserInfoConfig.getInstance().id, true);
    }

    public String getContactInfo() {
        return  MmkvHelper.INSTANCE.getStringOrDefault("contactInfo_" + UserInfoConfig.getInstance().id, "");
    }

    public void setFirstClickVoiceMessage(boolean isFirstClick) {
        // Per-user flag. The getter defaults to true, so it reads true until this setter stores
        // false.
        MmkvHelper.INSTANCE.putValue("isFirstClickVoiceMessage_" + UserInfoConfig.getInstance().id, isFirstClick);
    }

    public boolean isFirstClickVoiceMessage() {
        return  MmkvHelper.INSTANCE.getBooleanOrDefault("isFirstClickVoiceMessage_" + UserInfoConfig.getInstance().id,true);
    }

    public int getVideoSpeedDatingStatus() {
        return  MmkvHelper.INSTANCE.getIntOrDefault("videoSpeedDatingStatus_" + UserInfoConfig.getInstance().id, 0);
    }

    public void addDisabledNoticeUid(String uid) {
        String key = UserInfoConfig.getInstance().id + "_disabled_notice";
        // Appends "uid," to the current user's list with no duplicate check.
        MmkvHelper.INSTANCE.putValue(key, MmkvHelper.INSTANCE.getStringOrDefault(key, "") + uid + ",");
    }

    public void addBanNotice(String id) {
        try {
            // Appends "id," to the same per-user list that isBanNoticeShownFor reads. Any
            // exception is swallowed and nothing is written.
            String key = UserInfoConfig.getInstance().id + "_show_ban_notice";
            String value = MmkvHelper.INSTANCE.getStringOrDefault(key, "");
            MmkvHelper.INSTANCE.putValue(key, value + id+",");
        }catch (Exception ignored){

        }
    }

    public void setLastShowTeenModeDialogDate(String lastShowTeenModeDialogDate, String id) {
        // Updates the memo as well as storage, so the next get returns this value from memory.
        if (lastShowTeenModeDialogDateMap == null) {
            lastShowTeenModeDialogDateMap = new HashMap<>();
        }
        lastShowTeenModeDialogDateMap.put(id, lastShowTeenModeDialogDate);

        MmkvHelper.INSTANCE.putValue("lastShowTeenModeDialogDate_" + id, lastShowTeenModeDialogDate);
    }

    public String getLastShowTeenModeDialogDate(String id) {
        // A memo hit returns at once, including a cached empty string.
        if(lastShowTeenModeDialogDateMap!=null && lastShowTeenModeDialogDateMap.containsKey(id)){
            return lastShowTeenModeDialogDateMap.get(id);
        }
        // On a miss, storage is read with "" as the default, and the result is memoized even when
        // it is empty.
        String lastShowTeenModeDialogDate =  MmkvHelper.INSTANCE.getStringOrDefault("lastShowTeenModeDialogDate_" + id, "");
        if(lastShowTeenModeDialogDateMap==null){
            lastShowTeenModeDialogDateMap = new HashMap<>();
        }
        lastShowTeenModeDialogDateMap.put(id, lastShowTeenModeDialogDate);
        return lastShowTeenModeDialogDate;
    }

    public void setTeenModePassword(String teenModePassword) {
        // The password is kept in the public field and under the global key "teenModePassword",
        // which loadFromStorage reads back.
        this.teenModePassword = teenModePassword;
        MmkvHelper.INSTANCE.putValue("teenModePassword", teenModePassword);
    }

    public void disableInfoVideoToast() {
        // Global key with no user id. isInfoVideoToastEnabled reads it with a default of true.
        MmkvHelper.INSTANCE.putValue("info_video_toast",false);
    }

    public void markLocationPermissionAsked() {
        // Stores the current time plus 1000*60*60*24 = 86,400,000 ms, one day ahead. That product
        // fits in an int and is widened when added to the long. getPositioningPermissionTime
        // returns this future moment.
        MmkvHelper.INSTANCE.putValue("savePositioningPermissionTime",System.currentTimeMillis()+1000*60*60*24);
    }

    public void setLiveFingerShown(String roomId) {
        // The map is created lazily, because it stays null until the first set or lookup.
        if(liveFingerShowMap==null){
            liveFingerShowMap = new HashMap<>();
        }
        liveFingerShowMap.put(roomId, true);
        // The key uses the room id alone, with no user id, so the flag is shared by every account
        // on the device.
        MmkvHelper.INSTANCE.putValue(roomId + "_live_finger_show", true);
    }

    public boolean isLiveFingerShown(String roomId) {
        // The memo holds only unboxed booleans taken from true or a stored value, so get cannot
        // return null here.
        if (liveFingerShowMap != null && liveFingerShowMap.containsKey(roomId)) {
            return liveFingerShowMap.get(roomId);
        }
        // On a miss, the stored flag (default false) is read and memoized for later calls.
        boolean liveFingerShow = MmkvHelper.INSTANCE.getBooleanOrDefault(roomId + "_live_finger_show", false);
        if (liveFingerShowMap == null) {
            liveFingerShowMap = new HashMap<>();
        }
        liveFingerShowMap.put(roomId, liveFingerShow);
        return liveFingerShow;
    }

    public void setAppearsOnGiftBroadcast(boolean isAppearsOnGiftBroadcast) {
        this.isAppearsOnGiftBroadcast =isAppearsOnGiftBroadcast;
        MmkvHelper.INSTANCE.putValue("isAppearsOnGiftBroadcast", isAppearsOnGiftBroadcast);
    }

    public void setOpenFloatingWindow(boolean isOpenFloatingWindow) {
        this.isOpenFloatingWindow = isOpenFloatingWindow;
        MmkvHelper.INSTANCE.putValue("isOpenFloatingWindow", isOpenFloatingWindow);
    }

    public boolean hasShownRelationTip(String toUid) {
        // The key combines the current user id and toUid, so the tip is tracked per conversation
        // partner.
        return MmkvHelper.INSTANCE.getBooleanOrDefault("hasShowRelationTip_" + UserInfoConfig.getInstance().id + "_" + toUid, false);
    }

    public void markRelationTipShown(String toUid) {
        MmkvHelper.INSTANCE.putValue("hasShowRelationTip_" + UserInfoConfig.getInstance().id + "_" + toUid, true);
    }

    public void setMuteStateTipsShown(boolean hasShow,boolean isVoiceMsg) {
        // Voice and non-voice messages use separate key prefixes, and hasShownMuteStateTips picks
        // the prefix the same way.
        String key = isVoiceMsg? "hasShowMuteStateTips_isVoiceMsg_":"hasShowMuteStateTips_";
        MmkvHelper.INSTANCE.putValue(key+ UserInfoConfig.getInstance().id, hasShow);
    }

    public boolean hasShownFamilyNotice(String groupId){
        // The key combines the current user id and groupId. It is written by setFamilyNoticeShown.
        return  MmkvHelper.INSTANCE.getBooleanOrDefault("hasShowFamilyNotice_" + UserInfoConfig.getInstance().id + "_" + groupId, false);
    }

    public boolean hasShownMuteStateTips(boolean isVoiceMsg) {
        String key = isVoiceMsg? "hasShowMuteStateTips_isVoiceMsg_":"hasShowMuteStateTips_";
        return MmkvHelper.INSTANCE.getBooleanOrDefault(key+ UserInfoConfig.getInstance().id, false);
    }

    public void setFamilyNoticeShown(String groupId, boolean hasShow) {
        MmkvHelper.INSTANCE.putValue("hasShowFamilyNotice_" + UserInfoConfig.getInstance().id + "_" + groupId, hasShow);
    }

    public void setAutoPopupVideoSpeedDatingDesc(boolean isAutoPopup) {
        MmkvHelper.INSTANCE.putValue("isAutoPopupVideoSpeedDatingDesc_" + UserInfoConfig.getInstance().id, isAutoPopup);
    }

    /**
     * The per-user string holds entries such as "7_true,12_false,". Voice input counts as enabled
     * only when the text "<id>_true," appears in it. Any exception gives false.
     */
    public boolean isVoiceInputEnabledFor(String id){
        try {
            String key = id + "_true,";
            String inputTypeConfig = UserInfoConfig.getInstance().id + "_inputType";
            String inputType = MmkvHelper.INSTANCE.getStringOrDefault(inputTypeConfig, "");
            return inputType.contains(key);
        } catch (Exception e){
           return false;
        }
    }


    /**
     * 保存输入类型
     * @param isVoiceInput true:语音输入 false:键盘输入
     */
    public void setVoiceInputMode(String id, boolean isVoiceInput) {
        // Keeps one entry per id in the per-user list. An empty list takes the new entry. An exact
        // match leaves the list unchanged. An entry with the opposite value is replaced, and
        // otherwise the entry is appended. For example, "7_false," with (7, true) becomes
        // "7_true,".
        String key = UserInfoConfig.getInstance().id + "_inputType";
        String inputType = MmkvHelper.INSTANCE.getStringOrDefault(key, "");
        String input = id + "_"+isVoiceInput+",";
        if(inputType.isEmpty()){
            inputType += input;
        }else{
            if(!inputType.contains(input)){
                String otherInput = id + "_"+!isVoiceInput+",";
                if(inputType.contains(otherInput)){
                    inputType = inputType.replace(otherInput,input);
                } else {
                    inputType += input;
                }
            }
        }
        MmkvHelper.INSTANCE.putValue(key, inputType);
    }

    /**
     * 清除禁言提示
     */
    public void clearBanNotice(String id) {
        // A null or empty id clears the whole list for the current user.
        try {
            String key = UserInfoConfig.getInstance().id + "_show_ban_notice";
            if(TextUtils.isEmpty(id)){
                MmkvHelper.INSTANCE.putValue(key, "");
            } else {
                // Replaces "id," with a single comma, so "5,9," with id 5 becomes ",9,". The
                // leftover comma does not affect the substring tests in isBanNoticeShownFor.
                String bannedIds = MmkvHelper.INSTANCE.getStringOrDefault(key, "").replace(id + ",", ",");
                MmkvHelper.INSTANCE.putValue(key, bannedIds);
            }
        }catch (Exception ignored){

        }
    }


    public void openRedPackage(String packageId) {
        try {
            // Appends "packageId," to the current user's opened list with no duplicate check.
            // Exceptions are swallowed.
            String key = UserInfoConfig.getInstance().id + "_opened_redpackage";
            String value = MmkvHelper.INSTANCE.getStringOrDefault(key, "");
            MmkvHelper.INSTANCE.putValue(key, value + packageId+",");
        }catch (Exception ignored){

        }
    }

    public void deactivateRedPackage(String packageId) {
        try {
            // Same append pattern as openRedPackage, on the separate per-user deactivated list.
            String key = UserInfoConfig.getInstance().id + "_redpackage_deactivated";
            String value = MmkvHelper.INSTANCE.getStringOrDefault(key, "");
            MmkvHelper.INSTANCE.putValue(key, value + packageId+",");
        }catch (Exception ignored){

        }
    }

    public void saveReadPhoneStatePermissionTime(long time) {
        // The key ends in an underscore but carries no user id, so one value serves every account.
        // getReadPhoneStatePermissionTime reads the same key.
        MmkvHelper.INSTANCE.putValue("saveGetReadPhoneStatePermissionTime_", time);
    }

    public void setNotificationTime(long time){
        // This does not mark the strategy cache as loaded. A later getNotificationTime will still
        // run loadStrategyCache, which rereads the same stored value.
        notificationTime = time;
        MmkvHelper.INSTANCE.putValue("notification_time", time);
    }

    /**
     * Runs loadStrategyCache once on first use, then answers from memory. Returns 0 when nothing
     * is stored.
     */
    public long getNotificationTime(){
        if(isStrategyLoaded){
            return notificationTime;
        }
        loadStrategyCache();
        return notificationTime;
    }

    /**
     * Both branches perform the same lookup; the only difference is the one-time load. Unknown
     * keys, and a map that was never stored, give false.
     */
    public boolean isStrategyWindowShown(String key) {
        if (isStrategyLoaded) {
            if (strategyWindowShowMap != null && strategyWindowShowMap.containsKey(key)) {
                return strategyWindowShowMap.get(key);
            }
        } else {
            loadStrategyCache();
            if (strategyWindowShowMap != null && strategyWindowShowMap.containsKey(key)) {
                return strategyWindowShowMap.get(key);
            }
        }
        return false;
    }

    /**
     * The whole map is serialized and saved each time. If no load has happened yet, the map saved
     * contains only the keys added since this instance was created.
     */
    public void addStrategyWindowShown(String key) {
        if (strategyWindowShowMap == null) {
            strategyWindowShowMap = new HashMap<>();
        }
        strategyWindowShowMap.put(key, true);
        String mapStr = new Gson().toJson(strategyWindowShowMap);
        MmkvHelper.INSTANCE.putValue("strategy_window_show_str", mapStr);
    }

    /**
     * An empty stored string leaves strategyWindowShowMap as it was, either null or a map built by
     * addStrategyWindowShown. The notification time and max dynamic id are always overwritten from
     * storage before the flag is set.
     */
    private void loadStrategyCache() {
        String mapStr = MmkvHelper.INSTANCE.getString("strategy_window_show_str");
        if (!TextUtils.isEmpty(mapStr)) {
            strategyWindowShowMap = new Gson().fromJson(mapStr, new TypeToken<Map<String, Boolean>>() {
            }.getType());
        }
        notificationTime = MmkvHelper.INSTANCE.getLongOrDefault("notification_time", 0L);
        maxDynamicId = MmkvHelper.INSTANCE.getLongOrDefault("max_dynamic_id",0L);
        isStrategyLoaded = true;
    }


    /**
     * 设置是否不再展示
     */
    public void setRecommendNoShow(String key, boolean isNoShow) {
        // Changes the config object held from the last shouldShowRecommend or recordRecommendShown
        // call and writes the whole bean as JSON under key.
        recommendConfig.isNoShow = isNoShow;
        MmkvHelper.INSTANCE.putValue(key, new Gson().toJson(recommendConfig));
    }

    /**
     * 记录曝光行为
     */
    public void recordRecommendShown(String key) {
        // With nothing loaded, a fresh bean starts the count.
        if (recommendConfig == null) {
            recommendConfig = new RecommendConfigBean();
        }
        // A first show or a show on a new day resets count to 1, and a repeat show on the same day
        // adds one. For example, yesterday's count of 3 becomes 1, while today's count of 2
        // becomes 3. time is then set to now.
        if (recommendConfig.time == 0) {
            recommendConfig.count = 1;
        } else {
            if (TimeUtils.isToday(recommendConfig.time)) {
                recommendConfig.count++;
            } else {
                recommendConfig.count = 1;
            }
        }
        recommendConfig.time = new Date().getTime();
        MmkvHelper.INSTANCE.putValue(key, new Gson().toJson(recommendConfig));
    }

    public boolean tryMarkFirstMessage() {
        // Reads from the "cfg" SharedPreferences file, not from MMKV. Returns true at most once
        // per calendar day for each user id, and saves the current time when it does.
        long time = AppUtils.getApplicationContext().getSharedPreferences("cfg", Context.MODE_PRIVATE).getLong("firstMessageTime_" + UserInfoConfig.getInstance().id, 0);
        if (TimeUtils.isToday(time)) {
            return false;
        } else {
            getInstance().saveFirstMessageTime();
            return true;
        }
    }

    public void saveFirstMessageTime() {
        SharedPreferences.Editor editor = AppUtils.getApplicationContext().getSharedPreferences("cfg", Context.MODE_PRIVATE).edit();
        editor.putLong("firstMessageTime_" + UserInfoConfig.getInstance().id, System.currentTimeMillis());
        // commit writes synchronously, so a tryMarkFirstMessage call right after this sees the new
        // time.
        editor.commit();
    }

    public String getPlatformNickname() {
        SharedPreferences sharedPreferences = AppUtils.getApplicationContext().getSharedPreferences("cfg", Context.MODE_PRIVATE);
        return sharedPreferences.getString("platformNickname", "");
    }

    public void setPlatformNickname(String nickname) {
        SharedPreferences.Editor editor = AppUtils.getApplicationContext().getSharedPreferences("cfg", Context.MODE_PRIVATE).edit();
        editor.putString("platformNickname", nickname);
        // apply writes to disk asynchronously, though the in-memory SharedPreferences value is
        // updated at once.
        editor.apply();
    }

    public long getReadPhoneStatePermissionTime() {
       return MmkvHelper.INSTANCE.getLongOrDefault("saveGetReadPhoneStatePermissionTime_",0L);
    }

    public long getPositioningPermissionTime() {
        return MmkvHelper.INSTANCE.getLongOrDefault("savePositioningPermissionTime",0L);
    }

    public void saveReceiveCallTime(String time){
        MmkvHelper.INSTANCE.putValue("saveReceiveCallTime_"+UserInfoConfig.getInstance().id,time);
    }

    public String getReceiveCallTime(){
       // Stored as a string, and "0" is returned when no value is saved for the current user.
       return MmkvHelper.INSTANCE.getStringOrDefault("saveReceiveCallTime_"+UserInfoConfig.getInstance().id, "0");
    }

    public void saveTimeForKey(String key){
        // The storage key is the caller's prefix followed by the current user id. isTimeExpired
        // builds the same key.
        MmkvHelper.INSTANCE.putValue(key+UserInfoConfig.getInstance().id,System.currentTimeMillis());
    }

    public boolean isTimeExpired(String key){
        // An empty or null prefix counts as expired without reading storage. Otherwise the answer
        // is true when the saved time is not today, so a saveTimeForKey("x") made today keeps
        // isTimeExpired("x") false until the next day.
        if(TextUtils.isEmpty(key)) return true;
        long time = MmkvHelper.INSTANCE.getLongOrDefault(key+UserInfoConfig.getInstance().id,0L);
        return !TimeUtils.isToday(time);
    }
    public  long getLastUpdateIntimacyTime(){
        // Per-user timestamp, defaulting to 0 when never set.
        return   MmkvHelper.INSTANCE.getLongOrDefault("lastUpdateIntimacyTimeMills_"+UserInfoConfig.getInstance().id, 0L);
    }

    public void setLastUpdateIntimacyTime(long lastUpdateIntimacyTimeMills){
        MmkvHelper.INSTANCE.putValue("lastUpdateIntimacyTimeMills_"+UserInfoConfig.getInstance().id,lastUpdateIntimacyTimeMills);
    }

    public void setMaxLocalDynamicId(long maxId) {
        // The memo is keyed by user id, so each account on the device keeps its own maximum.
        if(maxLocalDynamicIdMap==null){
            maxLocalDynamicIdMap = new HashMap<>();
        }
        maxLocalDynamicIdMap.put(UserInfoConfig.getInstance().id, maxId);

        MmkvHelper.INSTANCE.putValue("max_local_dynamic_id_"+UserInfoConfig.getInstance().id,maxId);
    }

    /**
     * Declared after the methods that use it. Java allows this, and it starts out null.
     */
    private Map<String,Long> maxLocalDynamicIdMap ;


    public long getMaxLocalDynamicId() {
        // A memo hit for the current user returns without a storage read.
        if(maxLocalDynamicIdMap !=null && maxLocalDynamicIdMap.containsKey(UserInfoConfig.getInstance().id)){
            return maxLocalDynamicIdMap.get(UserInfoConfig.getInstance().id);
        }
        if(maxLocalDynamicIdMap==null){
            maxLocalDynamicIdMap = new HashMap<>();
        }
        // On a miss, the stored value (default 0) is read and memoized for this user.
        long maxId  = MmkvHelper.INSTANCE.getLongOrDefault("max_local_dynamic_id_"+UserInfoConfig.getInstance().id,0);
        maxLocalDynamicIdMap.put(UserInfoConfig.getInstance().id, maxId);
        return  maxId;
    }

    // 设置最大动态id
    public void setMaxDynamicId(long maxId){
        // Unlike the local maximum, this key has no user id, so one value is shared by every
        // account.
        maxDynamicId = maxId;
        MmkvHelper.INSTANCE.putValue("max_dynamic_id",maxId);
    }

    public boolean isInfoVideoToastEnabled() {
        // Defaults to true until disableInfoVideoToast stores false.
        return MmkvHelper.INSTANCE.getBooleanOrDefault("info_video_toast",true);
    }

    public void setAvoidCheatUrl(String avoidCheatUrl) {
        // The field and the global key are updated together so they match after the next load.
        this.avoidCheatUrl = avoidCheatUrl;
        MmkvHelper.INSTANCE.putValue("avoidCheatUrl", avoidCheatUrl);
    }

    public void setFocusMovedHintCount(int focusMovedHintCount) {
        // The field and storage are updated together. loadFromStorage restores the count with a
        // default of 0.
        this.focusMovedHintCount = focusMovedHintCount;
        MmkvHelper.INSTANCE.putValue("focusMovedHintCount", focusMovedHintCount);
    }



    public boolean isPrivateShowReport() {
        return MmkvHelper.INSTANCE.getBooleanOrDefault("private_show_report", true);
    }

    public void setPrivateShowReport(boolean isShowReport){
        MmkvHelper.INSTANCE.putValue("private_show_report", isShowReport);
    }

    public long getFraudHintTime() {
        return MmkvHelper.INSTANCE.getLongOrDefault("fraud_hint_time_" + UserInfoConfig.getInstance().id, 0);
    }

    public void setFraudHintTime(long time) {
        MmkvHelper.INSTANCE.putValue("fraud_hint_time_" + UserInfoConfig.getInstance().id, time);
    }

    /**
     * treatWin has the form "cycleDay,times". A cycleDay of 1 allows up to times shows within a
     * window measured from the most recent show. A cycleDay above 1 allows one show per cycleDay
     * days. A cycleDay of 0, a negative cycleDay, or a null treatWin gives false. For example,
     * with "1,3", the first call (showTime 0) resets the count to 1 and returns true, the next two
     * calls raise it to 2 and 3, and the fourth returns false.
     */
    public Boolean checkPreventFraud(){
        int cycleDay = 0;
        int times = 0;
        if(MFConfig.getInstance().treatWin != null){
            cycleDay = Integer.parseInt(MFConfig.getInstance().treatWin.split(",")[0]);
            times = Integer.parseInt(MFConfig.getInstance().treatWin.split(",")[1]);
        }
        int realShowNum =MmkvHelper.INSTANCE.getIntOrDefault("realShowNum_" + UserInfoConfig.getInstance().id, 0);
        // The show time is stored as text and parsed back, and "0" makes the first window check
        // pass.
        long showTime = Long.parseLong(MmkvHelper.INSTANCE.getStringOrDefault("showTime_" + UserInfoConfig.getInstance().id,"0"));
        if(cycleDay == 1){
            // 24*60*60*1000 = 86,400,000 ms fits in an int. Each show rewrites showTime, so the
            // day is measured from the last show.
            if(System.currentTimeMillis() - showTime > 24 * 60 * 60 * 1000){
                DebugLog.log("TAG","needShowPreventFrau: -----新的一天-------");
                realShowNum = 1;
                MmkvHelper.INSTANCE.putValue("realShowNum_" + UserInfoConfig.getInstance().id,realShowNum);
                MmkvHelper.INSTANCE.putValue("showTime_" + UserInfoConfig.getInstance().id,String.valueOf(System.currentTimeMillis()));
                return  true;
            }else{
                DebugLog.log("TAG","needShowPreventFrau: -----同一天-------");
                if(realShowNum < times){
                    realShowNum = realShowNum + 1;
                    MmkvHelper.INSTANCE.putValue("realShowNum_" + UserInfoConfig.getInstance().id,realShowNum);
                    MmkvHelper.INSTANCE.putValue("showTime_" + UserInfoConfig.getInstance().id,String.valueOf(System.currentTimeMillis()));
                    return true;
                }else{
                    return false;
                }
            }

        } else if(cycleDay > 1){
            // The 24L literal makes the multiplication long. For example, a cycleDay of 30 gives
            // 2,592,000,000 ms, which exceeds the int range.
            if(System.currentTimeMillis() - showTime > cycleDay * 24L * 60 * 60 * 1000){
                MmkvHelper.INSTANCE.putValue("showTime_" + UserInfoConfig.getInstance().id,String.valueOf(System.currentTimeMillis()));
                return  true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Follows the same rules as checkPreventFraud, with its own "_tips_" keys, cycleDay taken from
     * AppConfig and times fixed at 1. The same-day branch therefore returns true only while the
     * stored count is 0.
     */
    public boolean checkPreventFraudTips(){
        int cycleDay = 0;
        if(AppConfig.getInstance().treatWarnning != null){
            cycleDay = AppConfig.getInstance().treatWarnning.cycleDay;
        }
        int times = 1;
        int realShowNum =MmkvHelper.INSTANCE.getIntOrDefault("realShowNum_tips_" + UserInfoConfig.getInstance().id, 0);
        long showTime = Long.parseLong(MmkvHelper.INSTANCE.getStringOrDefault("showTime_tips_" + UserInfoConfig.getInstance().id,"0"));
        if(cycleDay == 1){
            // 0点所在的时间戳
            if(System.currentTimeMillis() - showTime > 24 * 60 * 60 * 1000){
                DebugLog.log("TAG","needShowPreventFrauTips: -----新的一天-------");
                realShowNum = 1;
                MmkvHelper.INSTANCE.putValue("realShowNum_tips_" + UserInfoConfig.getInstance().id,realShowNum);
                // Saves the value from TimeUtils.getStartOfDay(0) rather than the current time, so
                // the next window is measured from that value.
                MmkvHelper.INSTANCE.putValue("showTime_tips_" + UserInfoConfig.getInstance().id,String.valueOf(TimeUtils.getStartOfDay(0)));
                return  true;
            }else{
                DebugLog.log("TAG","needShowPreventFrauTips: -----同一天-------");
                if(realShowNum < times){
                    realShowNum = realShowNum + 1;
                    MmkvHelper.INSTANCE.putValue("realShowNum_tips_" + UserInfoConfig.getInstance().id,realShowNum);
                    MmkvHelper.INSTANCE.putValue("showTime_tips_" + UserInfoConfig.getInstance().id,String.valueOf(TimeUtils.getStartOfDay(0)));
                    return true;
                }else{
                    return false;
                }
            }

        } else if(cycleDay > 1){
            // A long multiplication, as in checkPreventFraud. Only showTime is updated, and the
            // count is left unchanged.
            if(System.currentTimeMillis() - showTime > cycleDay * 24L * 60 * 60 * 1000){
                MmkvHelper.INSTANCE.putValue("showTime_tips_" + UserInfoConfig.getInstance().id,String.valueOf(TimeUtils.getStartOfDay(0)));
                return  true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    public void setClickApplyNameList(boolean hasShow) {
        // Per-user flag, defaulting to false in hasClickApplyNameList.
        MmkvHelper.INSTANCE.putValue("hasClickApplyNameList_" + UserInfoConfig.getInstance().id, hasShow);
    }

    public boolean hasClickApplyNameList() {
        return MmkvHelper.INSTANCE.getBooleanOrDefault("hasClickApplyNameList_" + UserInfoConfig.getInstance().id, false);
    }

    public void setDressFamily(boolean hasShow) {
        // Per-user flag read by hasDressFamily, defaulting to false.
        MmkvHelper.INSTANCE.putValue("hasDressFamily_" + UserInfoConfig.getInstance().id, hasShow);
    }

    public boolean hasDressFamily() {
        return MmkvHelper.INSTANCE.getBooleanOrDefault("hasDressFamily_" + UserInfoConfig.getInstance().id, false);
    }

    public boolean isNotificationTimeExpired() {
        // Reads the time that saveNotificationTime wrote to "cfg". A missing value (0) or a time
        // from another day gives true.
        long lastTime = AppUtils.getApplicationContext().getSharedPreferences("cfg", Context.MODE_PRIVATE).getLong("showNotificationTime_" + UserInfoConfig.getInstance().id, 0);
        return !TimeUtils.isToday(lastTime);
    }

    public boolean isNotificationReminderEnabled() {
        // Defaults to true for a user who has no stored value.
        return MmkvHelper.INSTANCE.getBooleanOrDefault("notificationReminderEnabled_" + UserInfoConfig.getInstance().id, true);
    }

    public void saveNotificationTime() {
        SharedPreferences.Editor editor = AppUtils.getApplicationContext().getSharedPreferences("cfg", Context.MODE_PRIVATE).edit();
        editor.putLong("showNotificationTime_" + UserInfoConfig.getInstance().id, System.currentTimeMillis());
        // commit writes synchronously, so isNotificationTimeExpired returns false right after
        // this.
        editor.commit();
    }

    public void setVideoSpeedDatingStatus(int status) {
        // Per-user integer, read back by getVideoSpeedDatingStatus with a default of 0.
        MmkvHelper.INSTANCE.putValue("videoSpeedDatingStatus_" + UserInfoConfig.getInstance().id, status);
    }

    public void setSyncCookie(boolean syncCookie) {
        this.syncCookie = syncCookie;
        // Writes the "syncCookie2" key that loadFromStorage reads.
        MmkvHelper.INSTANCE.putValue("syncCookie2", syncCookie);
    }

    public boolean checkQaShowTime() {
        // Uses the blankj utilcode TimeUtils, not the project one. When the stored or default
        // timestamp is not today, the method saves now and returns true, so it answers true at
        // most once per day for each user.
        long midnightTimestamp = MmkvHelper.INSTANCE.getLongOrDefault("qa_show_time_" + UserInfoConfig.getInstance().id, 1710777600000L);
        if (!com.blankj.utilcode.util.TimeUtils.isToday(midnightTimestamp)) {
            MmkvHelper.INSTANCE.putValue("qa_show_time_" + UserInfoConfig.getInstance().id, System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }

    public void setContactInfo(String contactInfo) {
        // Per-user value, read by getContactInfo with a default of "".
        MmkvHelper.INSTANCE.putValue("contactInfo_" + UserInfoConfig.getInstance().id, contactInfo);
    }

    public void setJustRegistered(boolean justRegistered) {
        // Global key with no user id, shared by every account.
        MmkvHelper.INSTANCE.putValue("justRegistered", justRegistered);
    }

    public void setTeenMode(boolean isTeenMode) {
        // The field and the global key are updated together, and loadFromStorage restores the
        // value with a default of false.
        this.isTeenMode = isTeenMode;
        MmkvHelper.INSTANCE.putValue("isTeenMode", isTeenMode);
    }

    public boolean checkGiftExcessShowTime() {
        // Same once-per-day pattern as checkQaShowTime, with its own per-user key.
        long midnightTimestamp = MmkvHelper.INSTANCE.getLongOrDefault("gift_excess_show_time_" + UserInfoConfig.getInstance().id, 1710777600000L);
        if (!com.blankj.utilcode.util.TimeUtils.isToday(midnightTimestamp)) {
            MmkvHelper.INSTANCE.putValue("gift_excess_show_time_" + UserInfoConfig.getInstance().id, System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }

    public void setShowFloatingHint(boolean isShowFloatingHint) {
        // The field and storage are kept in step. The stored default is true.
        this.isShowFloatingHint = isShowFloatingHint;
        MmkvHelper.INSTANCE.putValue("isShowFloatingHint", isShowFloatingHint);
    }

    public void setVisitorModeEdited(boolean hasEdited){
        // Per-user flag, read by hasSetVisitorMode with a default of false.
        MmkvHelper.INSTANCE.putValue("hasSetVisitorMode_" + UserInfoConfig.getInstance().id, hasEdited);
    }

    public boolean hasSetVisitorMode() {
        return MmkvHelper.INSTANCE.getBooleanOrDefault("hasSetVisitorMode_" + UserInfoConfig.getInstance().id, false);
    }

    public void setInitialledIntimacy(boolean hasInitialledIntimacy) {
        // Per-user flag read by hasInitialledIntimacy.
        MmkvHelper.INSTANCE.putValue("hasInitialledIntimacy_" + UserInfoConfig.getInstance().id, hasInitialledIntimacy);
    }

    public void setSelfStartingSet() {
        // Stored in "cfg" SharedPreferences and committed synchronously, so isSelfStartingSet sees
        // it at once.
        SharedPreferences.Editor editor = AppUtils.getApplicationContext().getSharedPreferences("cfg", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isSelfStartingSet_" + UserInfoConfig.getInstance().id, true);
        editor.commit();
    }

    public boolean isSelfStartingSet() {
        // Reads the per-user flag from "cfg", defaulting to false.
        SharedPreferences sp = AppUtils.getApplicationContext().getSharedPreferences("cfg", Context.MODE_PRIVATE);
        return sp.getBoolean("isSelfStartingSet_" + UserInfoConfig.getInstance().id,false);
    }
}
