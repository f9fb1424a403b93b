package com.lormedex.calridex.fansmedal.contract;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;

/**
 * Empty MVP pair in which the presenter is an MvpView bound to MedalView, and neither side
 * declares methods of its own.
 */
public interface MedalBaseContract {

    interface MedalView extends Startable {

    }


    interface MedalPresenter extends MvpView<MedalView> { }



}
