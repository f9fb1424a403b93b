/*
 * Looks up child views by resource id through a lazily built map, caching each result so later
 * calls avoid findViewById, and clears that map in onDestroyView so a recreated view starts with
 * an empty cache.
 */
package com.zenlemex.chatapp.friends.fragments;

import android.view.View;

import java.util.HashMap;

/**
 * 男性关注列表
 */
public final class MaleFriendsFragment extends FriendsFragmentBase {
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View findCachedViewById(int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        Object viewCache = this.viewCache.get(key);
        //noinspection unchecked
        if (viewCache == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            viewCache = rootView.findViewById(key);
            this.viewCache.put(key, viewCache);
        }

        return (View)viewCache;
    }
}
