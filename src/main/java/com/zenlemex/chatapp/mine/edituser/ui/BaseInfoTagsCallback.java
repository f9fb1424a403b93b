/*
 * A Kotlin function adapter that casts each argument to BaseInfoModel.BaseInfo, forwards it to
 * EditBaseInfoTagsActivity.onInfoItemClick and returns null as its result.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import com.zenlemex.chatapp.model.BaseInfoModel;

import kotlin.jvm.functions.Function1;

public final class BaseInfoTagsCallback implements Function1 {
    public final EditBaseInfoTagsActivity activity;

    public BaseInfoTagsCallback(EditBaseInfoTagsActivity editBaseInfoTagsActivityVar) {
        this.activity = editBaseInfoTagsActivityVar;
    }

    @Override
    public final Object invoke(Object obj) {
        this.activity.onInfoItemClick((BaseInfoModel.BaseInfo) obj);
        return null;
    }
}
