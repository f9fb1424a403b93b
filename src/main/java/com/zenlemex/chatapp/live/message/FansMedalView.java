/*
 * Receives fan-medal results: one FansMedalBean type serves three display cases, while lists, fan
 * joins and level-ups each have their own bean, and failures arrive as a plain string.
 */
package com.zenlemex.chatapp.live.message;

import com.zenlemex.chatapp.live.model.FansMedalBean;
import com.lormedex.calridex.fansmedal.model.FansMedalListBean;
import com.zenlemex.chatapp.live.model.LevelUpMsgBean;
import com.lormedex.calridex.live.model.OnBeFansBean;

public interface FansMedalView {
    void showMedal(FansMedalBean message);

    void showMedalError(String message);

    void showMedalList(FansMedalListBean message);

    void showBecomeFan(OnBeFansBean message);

    void showMedalDetail(FansMedalBean message);

    void showMedalWear(FansMedalBean message);

    void showLevelUp(LevelUpMsgBean message);
}
