/*
 * Response holder for a fan medal page: the medal list, the anchor's medal name, the current
 * medal, a count and two flags.
 */
package com.lormedex.calridex.fansmedal.model;

import com.zenlemex.chatapp.live.model.FansMedalBean;

import java.util.List;

public class FansMedalListBean {

    /**
     * Elements are the FansMedalBean from the live model package, not the class of that name in
     * this package.
     */
    public List<FansMedalBean> list;
    public String modMedal;      // 主播勋章名字
    public String fansGift;
    public String currentMedal;
    public int leftMedal;
    public boolean remind;
    // 主播有无勋章
    public boolean modHasMedal;

    public String unUseMedal;
}
