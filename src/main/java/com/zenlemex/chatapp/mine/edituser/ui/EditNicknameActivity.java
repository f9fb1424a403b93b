package com.zenlemex.chatapp.mine.edituser.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.chatapp.mine.UserEditRepository;
import com.zenlemex.chatapp.mine.edituser.http.result.SocialEditResult;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Collections;

import io.reactivex.Observable;

import tv.zenlemex.core.util.AppUtils;

/**
 * 修改昵称：保存后结果码 100，"extra_full" 为资料完整度；修改其他一项文字资料的页面覆盖下面几个 protected 方法
 */
public class EditNicknameActivity extends BaseMFragmentActivity {
    public static final int RESULT_SAVED = 100;
    private static final int MAX_LENGTH = 10;

    private EditText contentEdit;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_text;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tvTitle)).setText(titleRes());
        findViewById(R.id.rlRightText).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvRightText)).setText(R.string.save);
        contentEdit = findViewById(R.id.etContent);
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength())});
        contentEdit.setText(currentValue());
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        findViewById(R.id.rlRightText).setOnClickListener(v -> save());
    }

    private void save() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        String value = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            AppUtils.showToastRes(emptyToastRes());
            return;
        }
        onSave(value);
    }

    /** 提交这一项，成功后 {@link #onSaved} */
    protected void onSave(String value) {
        submit(value)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<SocialEditResult>() {
                    @Override
                    public void onNext(SocialEditResult result) {
                        onSaved(value, result.full);
                    }
                });
    }

    /** 已保存：更新本地资料，带着资料完整度返回 */
    protected void onSaved(String value, String full) {
        UserInfoConfig.getInstance().updateFromMap(Collections.singletonMap(fieldName(), value));
        setResult(RESULT_SAVED, new Intent().putExtra("extra_full", full));
        finish();
    }

    protected int titleRes() {
        return R.string.edit_nickname_title;
    }

    protected int maxLength() {
        return MAX_LENGTH;
    }

    protected int emptyToastRes() {
        return R.string.edit_nickname_empty;
    }

    /** 资料里这一项的名字（UserInfoConfig.updateFromMap 的 key） */
    protected String fieldName() {
        return "nickname";
    }

    protected String currentValue() {
        return UserInfoConfig.getInstance().nickname;
    }

    protected Observable<SocialEditResult> submit(String value) {
        UserInfoConfig config = UserInfoConfig.getInstance();
        return UserEditRepository.getInstance().editUserInfo(value, config.sex, config.signature, config.birthday, null, false);
    }
}
