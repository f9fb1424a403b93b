package com.zenlemex.chatapp.statistic.report;

/**
 * 进入直播间的来源（打开直播间时的 via 参数）
 */
public final class ReportConsts {
    /** 热门列表 */
    public static final String VIA_HOT = "hot";
    /** 关注列表 */
    public static final String VIA_ATT = "att";

    private ReportConsts() {
    }

    public static String getVIA(String via) {
        return via;
    }
}
