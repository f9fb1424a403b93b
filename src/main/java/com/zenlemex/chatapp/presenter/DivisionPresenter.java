package com.zenlemex.chatapp.presenter;

import com.zenlemex.chatapp.contract.DivisionContract;

/**
 * 交友筛选页（FriendFilterFragment）的 presenter：交友的筛选条件（FilterConfig 类型 1）
 */
public class DivisionPresenter extends FilterPresenter {
    public DivisionPresenter(DivisionContract.DivisionPresenter view) {
        super(view, 1);
    }
}
