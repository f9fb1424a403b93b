/*
 * Represents one possible gift recipient from the audience list, with selection flags and an
 * avatar. Equality and hash use position only, so two receivers at the same list position match
 * even when their mid values differ.
 */
package com.lormedex.calridex.live.model;

public class GiftReceiver {

    public static final int ALL = -1;
    public static final int NONE = -100;

    public String mid;
    public int position;
          //观众列表的position位置
    public boolean isSelected;
    public boolean isAll;
    public String avatar;

    public GiftReceiver(int position, boolean isSelected) {
        this.position = position;
        this.isSelected = isSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GiftReceiver that = (GiftReceiver) o;

        return position == that.position;

    }

    @Override
    public int hashCode() {
        // Returning position keeps hashCode consistent with equals, which compares nothing else.
        return position;
    }

    public GiftReceiver(String mid, int position, boolean isSelected, String avatar, boolean isAll) {
        this.mid = mid;
        this.position = position;
        this.isSelected = isSelected;
        this.isAll = isAll;
        this.avatar = avatar;
    }
}
