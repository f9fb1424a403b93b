package com.gj.basemodule.listener;

import android.content.res.Resources;

import androidx.annotation.StringRes;

/**
 * 提供资源访问（Fragment/Activity 已实现这些方法）
 */
public interface AppResources {

    Resources getResources();

    String getString(@StringRes int resId);
}
