/*
 * Gson-mapped seat entry whose equality and hash use only position and mid, so two entries match
 * whenever both fields match.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSocialRoomVoice {
    /**
     * position : 1
     * mid : aaabbbccc
     */

    @SerializedName("position")
    public int position;
    @SerializedName("mid")
    public String mid;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means a subclass instance never equals a base instance.
        if (o == null || getClass() != o.getClass()) return false;

        OnSocialRoomVoice that = (OnSocialRoomVoice) o;

        if (position != that.position) return false;
        // Two null mids count as equal, and a null mid never equals a non-null one.
        return mid != null ? mid.equals(that.mid) : that.mid == null;

    }

    @Override
    public int hashCode() {
        // A null mid hashes as 0, so position 1 with no mid gives 31*0+1 = 1.
        int result = mid != null ? mid.hashCode() : 0;
        result = 31 * result + position;
        return result;
    }
}
