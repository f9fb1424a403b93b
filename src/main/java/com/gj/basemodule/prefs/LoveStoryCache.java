/*
 * Keeps a per-user text cache and a one-way flag in MMKV, appending the current user id to each
 * key. For an id of 42, the text lives under love_story_cache_42.
 */
package com.gj.basemodule.prefs;

import com.gj.basemodule.model.UserInfoConfig;

import tv.zenlemex.core.util.MmkvHelper;

public class LoveStoryCache {
    public static String getLoveStoryCache(){
        return MmkvHelper.INSTANCE.getString("love_story_cache_"+UserInfoConfig.getInstance().id);
    }
    /**
     * Returns false until markLoveStoryOne runs, and nothing here sets the flag back to false.
     */
    public static boolean isLoveStoryOne(){
        return MmkvHelper.INSTANCE.getBooleanOrDefault("love_story_one_"+UserInfoConfig.getInstance().id,false);
    }
    public static void setLoveStoryCache(String text){
        MmkvHelper.INSTANCE.putValue("love_story_cache_"+UserInfoConfig.getInstance().id,text);
    }
    public static void markLoveStoryOne(){
        MmkvHelper.INSTANCE.putValue("love_story_one_"+UserInfoConfig.getInstance().id,Boolean.TRUE);
    }
}
