package com.gj.basemodule.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 自定义内容的弹框基类：子类在 onCreate 里 setContentView
 */
public class BaseCustomDialog extends Dialog {

    public BaseCustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
