/*
 * Gson-mapped anchor entry whose equality rests only on mid. Hash-based collections therefore keep
 * a single entry per mid.
 */
package com.lormedex.calridex.live.model.http;

import com.google.gson.annotations.SerializedName;

public class WaitingAnchor {
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("mid")
    public String mid;
    @SerializedName("moderatorLevel")
    public int moderatorLevel;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("userLevel")
    public int userLevel;

    // two anchors are the same when their mid matches
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain WaitingAnchor.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WaitingAnchor anchor = (WaitingAnchor) o;
        // Two entries whose mids are both null count as equal, so an entry with no mid still
        // matches another one.
        return mid != null ? mid.equals(anchor.mid) : anchor.mid == null;
    }

    @Override
    public int hashCode() {
        // A null mid hashes to 0, which keeps hashCode consistent with equals treating two null
        // mids as equal.
        return mid != null ? mid.hashCode() : 0;
    }
}
