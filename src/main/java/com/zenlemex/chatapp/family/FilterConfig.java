/*
 * Keeps one user's search-filter choices (region, age range and two flags) in an MMKV store named
 * from the current user id and a type number, and shares a single cached instance through forType.
 * load reads every field, plus a matching "default" baseline, from that store. Each setter writes
 * its key to the store the instance was loaded from, then updates the public field, and isChanged
 * compares the current values with the baseline.
 */
package com.zenlemex.chatapp.family;

import android.text.TextUtils;

import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.chatapp.model.DivisionModel;
import com.tencent.mmkv.MMKV;

import tv.zenlemex.core.util.MmkvHelper;

public class FilterConfig {

    private static volatile FilterConfig instance;
    private static String storeName;
    private static int type;

    public static FilterConfig forType(int type_) {
        // The cached instance is rebuilt when nothing is cached or when the store name no longer
        // ends with the current user id followed by the type. For user id 12, a cached
        // "filter_121" is replaced when type 0 is asked for, since it does not end with "120".
        if (TextUtils.isEmpty(storeName) || !storeName.endsWith(UserInfoConfig.getInstance().id + type_) || instance == null) {
            storeName = "filter_" + UserInfoConfig.getInstance().id + type_;
            synchronized (FilterConfig.class) {
                instance = load(type_);
            }
        }
        return instance;
    }

    /**
     * Type 1 and type 0 share the single cached instance, so switching between getPrimary and
     * getSecondary reloads from storage on each switch.
     */
    public static FilterConfig getPrimary() {
        return forType(1);
    }

    public static FilterConfig getSecondary() {
        return forType(0);
    }

    private int defaultPid;
    private int defaultCid;
    private int defaultAgeMin;
    private int defaultAgeMax;
    private boolean defaultIsAuth;
    private boolean defaultIsVideoDes;
    /**
     * These hold the store name and type this instance was loaded with. Setters use them instead
     * of the static storeName, which forType may already have moved to another type or user.
     */
    private transient String ownStore;
    private transient int ownType;

    public int pid;
    public String province;
    public int cid;
    public String city;
    public int ageMin;
    public int ageMax;
    public boolean isAuth;
    public boolean isVideoDes;
    /** 视频约会页的筛选弹窗 */
    public final transient FilterPopView videoPopView = new FilterPopView();

    private static final int DEFAULT_AGE_MIN = 18;
    private static final int DEFAULT_AGE_MAX = 80;


    /**
     * Every key carries the type as a suffix, so type 1 reads "pid1", "ageMin1" and so on inside
     * "filter_<id>1". Missing keys fall back to 0 for ids, empty names, ages 18 to 80 and false
     * flags.
     */
    private static FilterConfig load(int type_) {
        type = type_;
        FilterConfig config = new FilterConfig();
        config.ownStore = storeName;
        config.ownType = type_;
        MMKV mFilter = MmkvHelper.INSTANCE.getMmkvById(storeName);
        config.pid = mFilter.getInt("pid" + type, 0);
        config.cid = mFilter.getInt("cid" + type, 0);
        config.province = mFilter.getString("province" + type, "");
        config.city = mFilter.getString("city" + type, "");
        config.ageMin = mFilter.getInt("ageMin" + type, DEFAULT_AGE_MIN);
        config.ageMax = mFilter.getInt("ageMax" + type, DEFAULT_AGE_MAX);
        config.isAuth = mFilter.getBoolean("isAuth" + type, false);
        config.isVideoDes = mFilter.getBoolean("isVideoDes" + type, false);

        config.defaultPid = mFilter.getInt("defaultPid" + type, 0);
        config.defaultCid = mFilter.getInt("defaultCid" + type, 0);
        config.defaultAgeMin = mFilter.getInt("defaultAgeMin" + type, DEFAULT_AGE_MIN);
        config.defaultAgeMax = mFilter.getInt("defaultAgeMax" + type, DEFAULT_AGE_MAX);
        config.defaultIsAuth = mFilter.getBoolean("defaultIsAuth" + type, false);
        config.defaultIsVideoDes = mFilter.getBoolean("defaultIsVideoDes" + type, false);

        return config;
    }

    /**
     * Only the ids, the age bounds and the two flags are compared; province and city names are
     * not.
     */
    public boolean isChanged() {
        return defaultCid != cid ||
                defaultPid != pid ||
                defaultAgeMax != ageMax ||
                defaultAgeMin != ageMin ||
                defaultIsAuth != isAuth ||
                defaultIsVideoDes != isVideoDes;
    }

    /**
     * Flags go to false, ages return to the stored default range, and the division becomes id 0
     * with an empty name. Passing false as isUpdateCustom also moves the default pid and cid to 0.
     */
    public void reset() {
        setAuth(false);
        setVideoDes(false);
        setAgeRange(defaultAgeMin, defaultAgeMax);
        DivisionModel division_ = new DivisionModel();
        division_.id = 0;
        division_.name = "";
        setDivision(division_, division_, false);
    }

    /**
     * Both bounds are stored as given, with no check that min is at most max.
     */
    public void setAgeRange(int min, int max) {
        MMKV mFilter = MmkvHelper.INSTANCE.getMmkvById(ownStore);
        mFilter.encode("ageMin" + ownType, min);
        mFilter.encode("ageMax" + ownType, max);
        ageMin = min;
        ageMax = max;
    }

    public void setAuth(boolean auth) {
        MmkvHelper.INSTANCE.getMmkvById(ownStore).encode("isAuth" + ownType, auth);
        isAuth = auth;
    }

    public void setVideoDes(boolean videoDes) {
        MmkvHelper.INSTANCE.getMmkvById(ownStore).encode("isVideoDes" + ownType, videoDes);
        isVideoDes = videoDes;
    }
    /**
     * Zeroes the current and default ids but leaves the stored and in-memory province and city
     * names unchanged.
     */
    public void clearDivision() {
        MMKV mFilter = MmkvHelper.INSTANCE.getMmkvById(ownStore);
        mFilter.encode("pid" + ownType, 0);
        mFilter.encode("cid" + ownType, 0);
        mFilter.encode("defaultPid" + ownType, 0);
        mFilter.encode("defaultCid" + ownType, 0);
        pid = 0;
        cid = 0;

    }

    /**
     * With isUpdateCustom true only the current selection changes, so isChanged becomes true when
     * the ids differ from the baseline. With false the baseline moves too, so the region no longer
     * counts as changed.
     */
    public void setDivision(DivisionModel province_, DivisionModel city_, boolean isUpdateCustom) {
        MMKV mFilter = MmkvHelper.INSTANCE.getMmkvById(ownStore);
        mFilter.encode("pid" + ownType, province_.id);
        mFilter.encode("province" + ownType, province_.name);
        mFilter.encode("cid" + ownType, city_.id);
        mFilter.encode("city" + ownType, city_.name);
        if (!isUpdateCustom) {
            mFilter.encode("defaultPid" + ownType, province_.id);
            mFilter.encode("defaultCid" + ownType, city_.id);
            defaultPid = province_.id;
            defaultCid = city_.id;
        }
        pid = province_.id;
        province = province_.name;
        cid = city_.id;
        city = city_.name;
    }
}
