/*
 * Operations a selection coordinator calls on each gift page.
 */
package com.lormedex.social.gift;

public interface GiftPageController {
    void setSelectedPositions(int[] pos);

    void setListener(GiftClickListener listener);

    /**
     * 清除选中的礼物
     */
    void clearSelection();
}
