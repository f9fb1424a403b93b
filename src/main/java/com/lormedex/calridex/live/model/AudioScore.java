/*
 * Holds one user's audio score, filled by Gson from the annotated JSON keys; toString prints all
 * three fields for logging.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class AudioScore {
    @SerializedName("mid")
    public String mid;
    @SerializedName("score")
    public int score;
    @SerializedName("nickname")
    public String nickname;

    @Override
    public String toString() {
        return "AudioScore{" +
                "mid='" + mid + '\'' +
                ", score=" + score +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
