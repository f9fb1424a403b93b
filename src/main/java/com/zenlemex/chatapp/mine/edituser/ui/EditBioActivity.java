package com.zenlemex.chatapp.mine.edituser.ui;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.chatapp.mine.UserEditRepository;
import com.zenlemex.chatapp.mine.edituser.http.result.SocialEditResult;

import io.reactivex.Observable;

/**
 * 修改个人简介：保存后结果码 100，"extra_full" 为资料完整度（页面同修改昵称）
 */
public class EditBioActivity extends EditNicknameActivity {
    private static final int MAX_LENGTH = 60;

    @Override
    protected int titleRes() {
        return R.string.edit_bio_title;
    }

    @Override
    protected int maxLength() {
        return MAX_LENGTH;
    }

    @Override
    protected int emptyToastRes() {
        return R.string.edit_bio_empty;
    }

    @Override
    protected String fieldName() {
        return "signature";
    }

    @Override
    protected String currentValue() {
        return UserInfoConfig.getInstance().signature;
    }

    @Override
    protected Observable<SocialEditResult> submit(String value) {
        UserInfoConfig config = UserInfoConfig.getInstance();
        return UserEditRepository.getInstance().editUserInfo(config.nickname, config.sex, value, config.birthday, null, false);
    }
}
