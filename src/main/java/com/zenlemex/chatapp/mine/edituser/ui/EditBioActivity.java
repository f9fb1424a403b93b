package com.zenlemex.chatapp.mine.edituser.ui;

import androidx.lifecycle.LifecycleOwner;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.chatapp.mine.editprofile.contract.EditSignatureContract;
import com.zenlemex.chatapp.mine.editprofile.presenter.EditSignaturePresenter;

/**
 * 修改个人简介（签名）：由 EditSignaturePresenter 保存，保存后结果码 100，"extra_full" 为资料完整度（页面同修改昵称）
 */
public class EditBioActivity extends EditNicknameActivity implements EditSignatureContract.View {
    private static final int MAX_LENGTH = 60;

    private EditSignatureContract.Presenter presenter;

    @Override
    protected void initMembers() {
        super.initMembers();
        new EditSignaturePresenter(this);
    }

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
    protected void onSave(String value) {
        presenter.saveSignature(value);
    }

    @Override
    public void onSignatureSaved(String signature, String completeUrl) {
        onSaved(signature, completeUrl);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onDataReceived(EditSignatureContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
