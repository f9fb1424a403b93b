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

import tv.zenlemex.core.util.AppUtils;

/**
 * 修改昵称：保存后结果码 100，"extra_full" 为资料完整度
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
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.edit_nickname_title);
        findViewById(R.id.rlRightText).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvRightText)).setText(R.string.save);
        contentEdit = findViewById(R.id.etContent);
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        contentEdit.setText(UserInfoConfig.getInstance().nickname);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        findViewById(R.id.rlRightText).setOnClickListener(v -> save());
    }

    private void save() {
        if (AppUtils.isFastClick()) {
            return;
        }
        String nickname = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            AppUtils.showToast(R.string.edit_nickname_empty);
            return;
        }
        UserInfoConfig config = UserInfoConfig.getInstance();
        UserEditRepository.getInstance().editUserInfo(nickname, config.sex, config.signature, config.birthday, null, false)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<SocialEditResult>() {
                    @Override
                    public void onNext(SocialEditResult result) {
                        UserInfoConfig.getInstance().updateFromMap(Collections.singletonMap("nickname", nickname));
                        setResult(RESULT_SAVED, new Intent().putExtra("extra_full", result.full));
                        finish();
                    }
                });
    }
}
