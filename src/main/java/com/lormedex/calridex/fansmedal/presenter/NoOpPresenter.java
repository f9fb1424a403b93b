/*
 * Keeps the given presenter and hands itself over in the constructor; start does no work, so
 * nothing is ever loaded.
 */
package com.lormedex.calridex.fansmedal.presenter;

import com.lormedex.calridex.fansmedal.contract.MedalBaseContract;

/**
 * 空实现的Presenter，只向界面注册自身
 */
public class NoOpPresenter implements MedalBaseContract.MedalView {
    private MedalBaseContract.MedalPresenter view;

    public NoOpPresenter(MedalBaseContract.MedalPresenter presenter) {
        this.view = presenter;
        presenter.onDataReceived(this);
    }

    @Override
    public void start() {
    }
}
