package com.gj.basemodule.utils;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment 的添加、替换、移除（commitAllowingStateLoss，页面保存状态后调用也不崩溃）
 */
public class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * 把 fragment 加到容器里；已添加过的不再重复添加
     */
    public static void addFragment(FragmentManager manager, Fragment fragment, @IdRes int containerId) {
        if (manager == null || fragment == null || fragment.isAdded() || manager.isDestroyed()) {
            return;
        }
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * 用 fragment 替换容器中现有的 Fragment
     */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, @IdRes int containerId) {
        if (manager == null || fragment == null || manager.isDestroyed()) {
            return;
        }
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager manager, Fragment fragment) {
        if (manager == null || fragment == null || !fragment.isAdded() || manager.isDestroyed()) {
            return;
        }
        manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
